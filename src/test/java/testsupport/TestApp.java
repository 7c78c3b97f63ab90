package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.gamecore.GameCoreManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import login.LoginManager;

import org.robolectric.Robolectric;

/** Shared steps of the Robolectric tests. */
public final class TestApp {

    /** Drops the shared instances that one test leaves behind for the next (Robolectric keeps statics). */
    public static void reset(Class<?>... classes) throws ReflectiveOperationException {
        for (Class<?> type : classes) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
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
