package testsupport;

import java.lang.reflect.Field;

/** Drops the shared instances that one test leaves behind for the next (Robolectric keeps statics). */
public final class Singletons {

    public static void reset(Class<?>... classes) throws ReflectiveOperationException {
        for (Class<?> type : classes) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
