package app.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simple {@link AnalyticsEventListener} implementation which acts as a {@link
 * BreadcrumbSource} and forwards all logged events as breadcrumbs using {@link
 * BreadcrumbHandler#handleBreadcrumb} (prefixed with "$A$" for analytics).
 */
public class FirebaseBreadcrumbLogger implements AnalyticsEventListener, BreadcrumbSource {

    /**
     * Prefix marks analytics breadcrumbs; the JSON follows the colon directly, e.g.
     * "$A$:{"name":"e","parameters":{}}".
     */
    private static final String LOG_PREFIX = "$A$:";

    // Not null while a breadcrumb handler is registered
    @Nullable
    private BreadcrumbHandler analyticsReceiver;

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
        BreadcrumbHandler receiver = analyticsReceiver;
        // The field is read once, so the null check and the call always use the same receiver even
        // if registerBreadcrumbHandler() replaces it meanwhile.
        if (receiver != null) {
            try {
                receiver.handleBreadcrumb(
                    LOG_PREFIX + serializeEvent(eventName, eventParams));
            } catch (JSONException exception) {
                // A serialization failure drops only this event; it is logged and not rethrown.
                Logger.getLogger()
                    .w("Unable to serialize Firebase Analytics event to breadcrumb.");
            }
        }
    }

    /**
     * Sets the {@link BreadcrumbHandler} that receives the breadcrumbs; events are skipped while it
     * is {@code null}.
     */
    @Override
    public void registerBreadcrumbHandler(@Nullable BreadcrumbHandler receiver) {
        this.analyticsReceiver = receiver;
        // Logged even when null is passed, which turns forwarding off.
        Logger.getLogger().d("Registered Firebase Analytics event receiver for breadcrumbs");
    }
}
