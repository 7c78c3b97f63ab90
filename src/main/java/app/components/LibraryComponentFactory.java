/*
 * Builds Firebase components that each add one LibraryVersion to the shared set of LibraryVersion
 * values. The version is either known up front, or read from the Android Context when the
 * container creates the component.
 */
package app.components;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

/**
 * Factory methods for library {@link Component}s.
 */
public class LibraryComponentFactory {

    /**
     * Name and version are fixed here, and the component adds just this value to the
     * LibraryVersion set.
     */
    public static Component<?> libraryComponent(String library, String version) {
        return Component.intoSet(LibraryVersion.create(library, version), LibraryVersion.class);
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

    public static Component<?> contextComponent(
        final String library, final ContextValueProvider<Context> versionProvider) {
        // Context is declared as a required dependency so the container can hand it to the
        // factory; the version string is computed only then.
        return Component.intoSetBuilder(LibraryVersion.class)
            .add(Dependency.required(Context.class))
            .factory(container -> createWithContext(library, versionProvider, container))
            .build();
    }

    private static LibraryVersion createWithContext(
        String library,
        ContextValueProvider versionProvider,
        ComponentContainer container) {
        Context context = container.get(Context.class);
        return LibraryVersion.create(library, versionProvider.provide(context));
    }
}
