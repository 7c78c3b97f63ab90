// Stand-in for the game's analytics SDK (not rebuilt): logs each event with its properties, the
// common properties merged in, and each user property set.
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    public static final String TAG = "Analytics";
    private final JSONObject superProperties = new JSONObject();

    private ThinkingAnalyticsSDK(String appId) {
        Log.i(TAG, "started for app " + appId);
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
        // Gives a new instance on each call, unlike the analytics SDK, which returns the instance
        // it keeps for the app id.
        return new ThinkingAnalyticsSDK(appId);
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        merge(properties, superProperties);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        merge(superProperties, event);
        merge(properties, event);
        Log.i(TAG, eventName + " " + event);
    }

    public void user_set(JSONObject properties) {
        Log.i(TAG, "user_set " + properties);
    }

    private static void merge(JSONObject from, JSONObject to) {
        try {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                to.put(key, from.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
