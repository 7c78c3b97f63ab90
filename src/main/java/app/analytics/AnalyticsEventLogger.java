package app.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Logs an analytics event with its parameters.
 */
public interface AnalyticsEventLogger {
    void logEvent(@NonNull String name, @Nullable Bundle params);
}
