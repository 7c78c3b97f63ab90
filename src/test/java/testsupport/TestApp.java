package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.gamecore.GameCoreManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import login.LoginManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Shared steps of the Robolectric tests. */
public final class TestApp {

    /** Drops the shared instances that one test leaves behind for the next (Robolectric keeps statics). */
    public static void reset(Class<?>... classes) throws ReflectiveOperationException {
        for (Class<?> type : classes) {
            setStatic(type, "instance", null);
        }
    }

    public static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The messages logged under the tag so far. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A fresh core SDK, started and signed in on a new activity. */
    public static Activity startCore() throws Exception {
        reset(GameCoreManager.class, LoginManager.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameCoreManager.getInstance().init(activity, "app-1", "google", success -> { });
        idleUntil(() -> GameCoreManager.getInstance().isInitialized());
        return activity;
    }
}
