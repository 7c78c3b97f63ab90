package app.components;

import android.content.Context;

import k2.r_2;

/**
 * Factory methods for library {@link k2.c_2}s.
 */
public class LibraryComponentFactory {

    /**
     * Adds a fixed library/version pair to the LibraryVersion set that LibraryVersionComponent
     * joins.
     */
    public static k2.c_2<?> libraryComponent(String library, String version) {
        return k2.c_2.l(LibraryVersion.create(library, version), LibraryVersion.class);
    }

    /**
     * Value provider for {@link #contextComponent(String, ContextValueProvider)}.
     *
     * @param <T> extracted type
     */
    public interface ContextValueProvider<T> {
        /**
         * Extracts a value
         */
        String provide(T input);
    }

    /**
     * Defers the version lookup until the container can supply a Context; the provider runs when
     * the component is created, not here.
     */
    public static k2.c_2<?> contextComponent(
        final String library, final ContextValueProvider<Context> versionProvider) {
        return k2.c_2.m(LibraryVersion.class)
            .b(r_2.i(Context.class))
            .e(container -> createWithContext(library, versionProvider, container))
            .c();
    }

    private static LibraryVersion createWithContext(
        String library,
        ContextValueProvider versionProvider,
        k2.e_2 container) {
        Context context = container.b(Context.class);
        return LibraryVersion.create(library, versionProvider.provide(context));
    }
}
