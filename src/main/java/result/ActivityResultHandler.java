/*
 * Keeps a single lazily built instance that logs each activity result's request code, result code
 * and intent at debug, with no other effect.
 */
package result;

import android.content.Intent;

import util.Logger;

/**
 * Takes every activity result and logs it at debug.
 */
public class ActivityResultHandler {
    private static volatile ActivityResultHandler instance;

    public static ActivityResultHandler getInstance() {
        if (instance == null) {
            synchronized (ActivityResultHandler.class) {
                if (instance == null) {
                    instance = new ActivityResultHandler();
                }
            }
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent is logged as the text null, because string concatenation converts it that
        // way.
        Logger.debug("ActivityResultHandler onActivityResult requestCode: " + requestCode + " ,resultCode: " + resultCode
                + " ,data: " + data);
    }
}
