/*
 * Tests GameCoreManager.init and its debug switch under Robolectric. setUp clears the
 * GameCoreManager and LoginManager singletons, so each test starts uninitialized and signed out.
 * init answers through a callback posted to the main looper, so each test idles the looper before
 * reading results. A successful init also signs the device in and registers an activity-lifecycle
 * tracker on the application. Debug output is checked through DEBUG-type ShadowLog entries.
 */
package app.gamecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testsupport.TestApp;

import util.DeviceIdUtil;

@RunWith(RobolectricTestRunner.class)
public class GameCoreManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private GameCoreManager core;

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestApp.reset(GameCoreManager.class, LoginManager.class);
        core = GameCoreManager.getInstance();
    }

    @Test
    public void initSignsInAndAnswersOnMainThread() {
        List<Boolean> results = new ArrayList<>();
        List<Boolean> onMain = new ArrayList<>();
        core.init(activity, "app-1", "google", success -> {
            results.add(success);
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        });
        // Runs the posted callback; without this, results would still be empty.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(true), results);
        assertEquals(List.of(true), onMain);
        assertTrue(core.isInitialized());
        assertFalse(core.getToken().isEmpty());
        assertEquals("app-1", core.getAppId());
        assertEquals(DeviceIdUtil.getDeviceId(activity), core.getDeviceId());
        // Sign-in uses the stored device id as the user id.
        assertEquals(core.getDeviceId(), LoginManager.getInstance().getUserId());

        // The tracker registered with the application logs another activity's steps at debug.
        core.setDebug(true);
        Robolectric.buildActivity(Activity.class).create();
        assertTrue(debugLogged("onActivityCreated"));
    }

    @Test
    public void missingArgumentsAnswerFalseAndChangeNothing() {
        boolean initialized = core.isInitialized();
        String appId = core.getAppId();
        List<Boolean> results = new ArrayList<>();
        // A null activity, an empty app id and an empty third argument each answer false, one
        // answer per call, and leave the earlier state alone.
        core.init(null, "app-2", "google", results::add);
        core.init(activity, "", "google", results::add);
        core.init(activity, "app-2", "", results::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(false, false, false), results);
        assertEquals(initialized, core.isInitialized());
        assertEquals(appId, core.getAppId());
    }

    @Test
    public void setDebugSwitchesDebugLogging() {
        core.setDebug(true);
        core.onActivityResult(1, 2, null);
        assertTrue(debugLogged("requestCode: 1"));
        // Clearing the log makes the next check see only entries written after debug was turned
        // off.
        ShadowLog.clear();
        core.setDebug(false);
        core.onActivityResult(1, 2, null);
        assertFalse(debugLogged("requestCode: 1"));
    }

    /**
     * True when any DEBUG-level log entry contains the text.
     */
    private static boolean debugLogged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.DEBUG && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
