// Stand-in for the game engine's script bridge (the engine is not rebuilt): logs each script that
// would run in the game.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "GameScript";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
