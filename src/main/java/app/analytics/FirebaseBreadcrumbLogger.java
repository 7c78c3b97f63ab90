package app.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simple {@link AnalyticsEventListener} implementation which acts as a {@link
 * p2.b_2} and forwards all logged events as breadcrumbs using {@link
 * p2.a_2#a} (prefixed with "$A$" for analytics).
 */
public class FirebaseBreadcrumbLogger implements AnalyticsEventListener, p2.b_2 {

    /**
     * Prefix marks analytics breadcrumbs; the JSON follows the colon directly, e.g.
     * "$A$:{"name":"e","parameters":{}}".
     */
    private static final String LOG_PREFIX = "$A$:";

    // Not null while a breadcrumb handler is registered
    @Nullable
    private p2.a_2 analyticsReceiver;

    /**
     * Builds {"name":..., "parameters":{...}} with one entry per bundle key; an empty bundle gives
     * "parameters":{}.
     */
    @NonNull
    private static String serializeEvent(@NonNull String eventName, @NonNull Bundle eventParams)
        throws JSONException {
        JSONObject eventObject = new JSONObject();
        JSONObject paramsObject = new JSONObject();
        for (String key : eventParams.keySet()) {
            paramsObject.put(key, eventParams.get(key));
        }
        eventObject.put("name", eventName);
        eventObject.put("parameters", paramsObject);
        return eventObject.toString();
    }

    @Override
    public void onEvent(@NonNull String eventName, @NonNull Bundle eventParams) {
        // If analytics receiver is set then log event, otherwise skip it
        p2.a_2 receiver = analyticsReceiver;
        // The field is read once, so the null check and the call always use the same receiver even
        // if a() replaces it meanwhile.
        if (receiver != null) {
            try {
                receiver.a(
                    LOG_PREFIX + serializeEvent(eventName, eventParams));
            } catch (JSONException exception) {
                // A serialization failure drops only this event; it is logged and not rethrown.
                n2.f_2.f()
                    .k("Unable to serialize Firebase Analytics event to breadcrumb.");
            }
        }
    }

    /**
     * Sets the {@link p2.a_2} that receives the breadcrumbs; events are skipped while it is
     * {@code null}.
     */
    @Override
    public void a(@Nullable p2.a_2 receiver) {
        this.analyticsReceiver = receiver;
        // Logged even when null is passed, which turns forwarding off.
        n2.f_2.f().b("Registered Firebase Analytics event receiver for breadcrumbs");
    }
}
