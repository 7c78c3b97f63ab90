package app.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.connector.AnalyticsConnector;

/**
 * Forwards every event to the {@link AnalyticsConnector} with the fixed first argument "clx"; null
 * data is passed through as is.
 */
public class ClxAnalyticsForwarder implements AnalyticsEventLogger {

    @NonNull
    private final AnalyticsConnector analytics;

    public ClxAnalyticsForwarder(@NonNull AnalyticsConnector analytics) {
        this.analytics = analytics;
    }

    @Override
    public void logEvent(@NonNull String key, @Nullable Bundle data) {
        analytics.logEvent("clx", key, data);
    }
}
