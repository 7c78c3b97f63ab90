package app.components;

import androidx.annotation.Nullable;

public final class OptionalVersionProvider {
    @Nullable
    public static String getVersionInfo() {
        // Yields null instead of failing when kotlin.KotlinVersion cannot be loaded at runtime.
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError ignored) {
        }
        return null;
    }
}
