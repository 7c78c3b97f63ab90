/*
 * Bridges the Cocos2d-x game to Java SDK managers through static methods and shared static state.
 * setActivity must run before excuteJS, and therefore before BIPurchaseEvent, because scripts are
 * queued through that activity. Purchase setup waits for both initPurchase and LeyoSDKMgr.inited.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.cocos2dx.javascript.SDK.AppsFlyerMgr;
import org.cocos2dx.javascript.SDK.LeyoPurchaseMgr;
import org.cocos2dx.javascript.SDK.LeyoSDKMgr;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class SDKTool {

    private static String TAG = "SDKTool";
    public static Cocos2dxActivity activity;
    private static boolean initedIap = false;
    private static boolean canInitIap = false;

    public static void setActivity(Cocos2dxActivity activity) {
        SDKTool.activity = activity;
    }


    public static void initTool() {

        LeyoSDKMgr.init();
    }

    public static void initAF(String key) {
        AppsFlyerMgr.Init(key);
    }

    public static void initPurchase() {
        canInitIap = true;
        checkIap();
    }

    /**
     * Calls LeyoPurchaseMgr.init at most once, and only after initPurchase has set canInitIap and
     * LeyoSDKMgr reports inited; before that the call does nothing, so purchases stay
     * uninitialized until checkIap runs again.
     */
    public static void checkIap() {
        if (!initedIap) {
            if (canInitIap) {
                if (LeyoSDKMgr.inited) {
                    initedIap = true;
                    LeyoPurchaseMgr.init();
                }
            }

        }

    }

    public static void launchPurchase(String id) {
        LeyoPurchaseMgr.launchPurchase(id);
    }

    public static void excuteJS(final String script) {
        Log.d(TAG, "excuteJS " + script);
        // The script is evaluated on the GL thread through runOnGLThread, not on the caller's
        // thread.
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    public static void BIPurchaseEvent(String orderId, String productId, Map<String, Object> extr) {
        // Each value sits inside double quotes, so all three are escaped; the map becomes JSON
        // text, which is escaped again and reaches the script as a single string.
        excuteJS("cc.director.emit(\"BIPurchaseEvent\"" + ",\"" + escapeJs(orderId) + "\"" + ",\"" + escapeJs(productId) + "\"" + ",\"" + jsonToStr(extr) + "\")");

    }

    // Escapes backslashes and double quotes so the value stays inside a JS string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the ones added before quotes are not doubled again; a"b
        // becomes a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }




    public static Map<String, Object> jsonToMap(String str) {
        return new Gson().fromJson(str, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public static String jsonToStr(Map map) {

        return escapeJs(new JSONObject(map).toString());

    }


    public static void BIAFEvent(String key, String value) {
        Map<String, Object> map = new Gson().fromJson(value, new TypeToken<Map<String, Object>>() {
        }.getType());
        AppsFlyerMgr.BIEvent(key, map);
    }







}
