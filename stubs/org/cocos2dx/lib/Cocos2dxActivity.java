// Stand-in for the game engine's activity (the engine is not rebuilt): runs GL-thread work on the
// UI thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
