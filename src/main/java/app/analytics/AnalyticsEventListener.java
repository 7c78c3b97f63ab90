package app.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Interface for Firebase Analytics Event Listeners
 */
public interface AnalyticsEventListener {
    /**
     * Called once per logged event; the name and the parameter bundle are never null.
     */
    void onEvent(@NonNull String eventName, @NonNull Bundle eventParams);
}
