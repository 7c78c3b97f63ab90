/*
 * Hooks the Cocos2d-x activity into the game's SDK layer. After the base class creates the
 * activity, it is handed to SDKTool and AdsManager. The result, resume, pause and destroy
 * callbacks are passed on to GameCoreManager, each after the base class has handled it.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import app.gamecore.GameCoreManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The app's start: hands itself to the bridge and the ads, and passes its lifecycle to the core SDK.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only after super.onCreate, so the activity is fully set up before any other
        // code receives it.
        SDKTool.setActivity(this);
        AdsManager.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameCoreManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameCoreManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameCoreManager.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameCoreManager.getInstance().onDestroy();
    }
}
