package app.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Forwards every event to i2.a_2 with the fixed first argument "clx"; null data is passed through
 * as is.
 */
public class ClxAnalyticsForwarder implements AnalyticsEventLogger {

    @NonNull
    private final i2.a_2 analytics;

    public ClxAnalyticsForwarder(@NonNull i2.a_2 analytics) {
        this.analytics = analytics;
    }

    @Override
    public void logEvent(@NonNull String key, @Nullable Bundle data) {
        analytics.a("clx", key, data);
    }
}
