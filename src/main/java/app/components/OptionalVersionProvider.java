package app.components;

import androidx.annotation.Nullable;

public final class OptionalVersionProvider {
    @Nullable
    public static String getVersionInfo() {
        // Yields null instead of failing when j5.f_2 cannot be loaded at runtime.
        try {
            return j5.f_2.g.toString();
        } catch (NoClassDefFoundError ignored) {
        }
        return null;
    }
}
