/*
 * Starts AppsFlyer with a key and logs named events with their parameters. Both calls use whatever
 * activity SDKTool holds at the moment of the call as their context.
 */
package org.cocos2dx.javascript.SDK;

import com.appsflyer.AppsFlyerLib;

import java.util.Map;

import org.cocos2dx.javascript.SDKTool;

/**
 * The game's attribution events.
 */
public class AppsFlyerMgr {

    public static void Init(String key) {
        AppsFlyerLib.getInstance().start(SDKTool.activity, key);
    }

    public static void BIEvent(String name, Map<String, Object> map) {
        AppsFlyerLib.getInstance().logEvent(SDKTool.activity, name, map);
    }
}
