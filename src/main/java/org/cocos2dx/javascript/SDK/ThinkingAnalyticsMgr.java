/*
 * Sends events and user or common properties to ThinkingAnalytics for the game. Every method goes
 * through getInstance, which creates the SDK handle on first use from SDKTool.activity and the app
 * id, then reuses it. Properties arrive as strings with a type name and are converted by property.
 */
package org.cocos2dx.javascript.SDK;

import android.util.Log;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import java.util.Map;

import org.cocos2dx.javascript.SDKTool;
import org.json.JSONException;
import org.json.JSONObject;

import util.LocalStore;

/**
 * The game's analytics events and properties.
 */
public class ThinkingAnalyticsMgr {
    private static final String TAG = "ThinkingAnalyticsMgr";
    private static final String APP_ID = "game-analytics-app-id";
    private static ThinkingAnalyticsSDK instance;

    private static ThinkingAnalyticsSDK getInstance() {
        if (instance == null) {
            instance = ThinkingAnalyticsSDK.sharedInstance(SDKTool.activity, APP_ID);
        }
        return instance;
    }

    public static void BIEvent(String name, Map<String, Object> map) {
        getInstance().track(name, new JSONObject(map));
    }

    /**
     * Reported once per device; a later call with the same event name is dropped.
     */
    public static void BIFirstEvent(String eventName, String eventValue) {
        // The flag key joins a prefix to the event name, so an event named tutorial_done is stored
        // under first_event_tutorial_done.
        String key = "first_event_" + eventName;
        if (LocalStore.getString(SDKTool.activity, key) != null) {
            Log.d(TAG, "BIFirstEvent already reported: " + eventName);
            return;
        }
        // The value is stored before tracking, so an event that then fails to build is still
        // treated as reported.
        LocalStore.putString(SDKTool.activity, key, eventValue);
        try {
            getInstance().track(eventName, new JSONObject().put("value", eventValue));
        } catch (JSONException e) {
            Log.e(TAG, "BIFirstEvent: " + e.getMessage());
        }
    }

    public static void BICommonEventProperty(String key, String value, String type) {
        getInstance().setSuperProperties(property(key, value, type));
    }

    public static void BIUserData(String key, String value, String type) {
        getInstance().user_set(property(key, value, type));
    }

    /**
     * The value read as the script's typeof names it: number, boolean, or else the string as it is.
     */
    private static JSONObject property(String key, String value, String type) {
        JSONObject property = new JSONObject();
        try {
            if ("number".equals(type)) {
                // A number that fails to parse, such as abc, is logged and leaves the object
                // empty. NaN does parse, but JSONObject.put rejects it and it ends the same way.
                property.put(key, Double.parseDouble(value));
            } else if ("boolean".equals(type)) {
                // parseBoolean yields true only for true in any letter case, so yes or 1 become
                // false.
                property.put(key, Boolean.parseBoolean(value));
            } else {
                property.put(key, value);
            }
        } catch (JSONException | NumberFormatException e) {
            Log.e(TAG, "property " + key + ": " + e.getMessage());
        }
        return property;
    }

    public static void BIJSONEvent(String json, String value) {
        try {
            // The second argument is the event name and the first holds its properties; malformed
            // JSON is logged and the event is dropped.
            getInstance().track(value, new JSONObject(json));
        } catch (JSONException e) {
            Log.e(TAG, "BIJSONEvent: " + e.getMessage());
        }
    }
}
