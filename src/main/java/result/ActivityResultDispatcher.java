/*
 * Provides one lazily created instance whose onActivityResult writes the request code, the result
 * code and the intent to the debug log, and does nothing else.
 */
package result;

import android.content.Intent;

import util.Logger;

/**
 * Takes every activity result and logs it at debug.
 */
public class ActivityResultDispatcher {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object, so
     * callers that race still share one instance.
     */
    private static volatile ActivityResultDispatcher instance;

    public static ActivityResultDispatcher getInstance() {
        if (instance == null) {
            synchronized (ActivityResultDispatcher.class) {
                if (instance == null) {
                    instance = new ActivityResultDispatcher();
                }
            }
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("ActivityResultDispatcher onActivityResult requestCode: " + requestCode + " ,resultCode: " + resultCode
                + " ,data: " + data);
    }
}
