package org.cocos2dx.javascript.SDK;

import android.util.Log;

import app.gamecore.GameCoreManager;

import listener.SdkInitCallback;

import org.cocos2dx.javascript.SDKTool;

/**
 * Starts the core SDK with the game's app id and channel.
 */
public class LeyoSDKMgr {
    private static final String TAG = "LeyoSDKMgr";
    private static final String APP_ID = "10001";
    private static final String CHANNEL = "google";
    public static boolean inited = false;

    public static void init() {
        GameCoreManager.getInstance().init(SDKTool.activity, APP_ID, CHANNEL, new SdkInitCallback() {
            @Override
            public void onResult(boolean success) {
                Log.d(TAG, "init onResult: " + success);
                inited = success;
                // Purchases asked for before the SDK was ready start now.
                SDKTool.checkIap();
            }
        });
    }
}
