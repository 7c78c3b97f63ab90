/*
 * Follows one analytics event from ClxAnalyticsForwarder through an AnalyticsConnector stub into
 * AppAnalytics. AppAnalytics' event listener hands the event to FirebaseBreadcrumbLogger, which
 * turns it into a string for its registered handler. Everything runs on the test thread, so the
 * lists can be checked right after each logEvent call. The second half clears the handler and
 * checks that events still reach the listener while no new breadcrumb is made.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import analytics.AppAnalytics;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsBreadcrumbTest {

    @Test
    public void forwardedEventBecomesBreadcrumbUntilHandlerCleared() throws Exception {
        AppAnalytics analytics = AppAnalytics.create(RuntimeEnvironment.getApplication(), "app", "gmp", "inst", new Bundle());
        FirebaseBreadcrumbLogger breadcrumbs = new FirebaseBreadcrumbLogger();
        List<String> origins = new ArrayList<>();
        List<String> received = new ArrayList<>();
        // The listener records the origin the forwarder used and passes the name and params on to
        // the breadcrumb logger.
        analytics.setEventListener((origin, name, params, timestamp) -> {
            origins.add(origin);
            breadcrumbs.onEvent(name, params);
        });
        breadcrumbs.registerBreadcrumbHandler(received::add);
        // The test relies only on logEvent. The other connector methods are inert stubs that
        // return empty values or null.
        AnalyticsEventLogger forwarder = new ClxAnalyticsForwarder(new AnalyticsConnector() {
            @Override
            public void logEvent(String origin, String name, Bundle params) {
                // The connector receives origin before name, while AppAnalytics.logEvent takes
                // name first, so the stub swaps them.
                analytics.logEvent(name, origin, params);
            }

            @Override
            public int getMaxUserProperties(String origin) {
                return 0;
            }

            @Override
            public AnalyticsConnectorHandle registerAnalyticsConnectorListener(String origin, AnalyticsConnectorListener listener) {
                return null;
            }

            @Override
            public List<ConditionalUserProperty> getConditionalUserProperties(String origin, String name) {
                return List.of();
            }

            @Override
            public Map<String, Object> getUserProperties(boolean internal) {
                return Map.of();
            }

            @Override
            public void clearConditionalUserProperty(String name, String origin, Bundle params) {
            }

            @Override
            public void setConditionalUserProperty(ConditionalUserProperty property) {
            }

            @Override
            public void setUserProperty(String origin, String name, Object value) {
            }
        });

        Bundle params = new Bundle();
        params.putString("level", "3");
        forwarder.logEvent("level_up", params);

        assertEquals(List.of("clx"), origins);
        assertEquals(1, received.size());
        // Each breadcrumb is a fixed four-character prefix followed by a JSON object holding the
        // event name and its parameters.
        assertEquals("$A$:", received.get(0).substring(0, 4));
        JSONObject event = new JSONObject(received.get(0).substring(4));
        assertEquals("level_up", event.getString("name"));
        assertEquals("3", event.getJSONObject("parameters").getString("level"));

        breadcrumbs.registerBreadcrumbHandler(null);
        forwarder.logEvent("level_up", params);
        assertEquals(1, received.size());
        // The second event still reached the listener, so clearing the handler stops only the
        // breadcrumb output.
        assertEquals(2, origins.size());
    }
}
