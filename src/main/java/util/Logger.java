package util;

import android.util.Log;

/**
 * The SDK's one logger; debug lines are printed only while debug is on.
 */
public class Logger {
    private static final String TAG = "GameSdk";
    private static boolean debug = false;

    public static void setDebug(boolean open) {
        debug = open;
    }

    public static void debug(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
