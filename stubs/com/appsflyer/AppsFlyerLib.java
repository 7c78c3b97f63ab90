// Stand-in for the attribution SDK (not rebuilt): logs each event it gets, and refuses events that
// come before it was started.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    public static final String TAG = "Attribution";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private String devKey;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void start(Context context, String devKey) {
        this.devKey = devKey;
        Log.i(TAG, "started with key " + devKey);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (devKey == null) {
            Log.w(TAG, "refused " + eventName + ": not started");
            return;
        }
        Log.i(TAG, eventName + " " + eventValues);
    }
}
