/*
 * Builds a user agent string. The LibraryVersion set from the component container is joined once,
 * at construction, and each getUserAgent call appends whatever versions LibraryVersionSource holds
 * at that moment.
 */
package app.components;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent implements VersionedComponent {
    private final String libraryVersions;
    private final LibraryVersionSource source;

    LibraryVersionComponent(Set<LibraryVersion> libraryVersions, LibraryVersionSource source) {
        this.libraryVersions = joinVersions(libraryVersions);
        this.source = source;
    }

    /**
     * Depends on the whole set of LibraryVersion values, so every component added with intoSet
     * shows up in the string.
     */
    public static Component<VersionedComponent> component() {
        return Component.builder(VersionedComponent.class)
            .add(Dependency.setOf(LibraryVersion.class))
            .factory(
                container -> create(container)
            )
            .build();
    }

    private static VersionedComponent create(ComponentContainer container) {
        Set<LibraryVersion> libraryVersions = container.setOf(LibraryVersion.class);
        LibraryVersionSource source = LibraryVersionSource.getInstance();
        return new LibraryVersionComponent(libraryVersions, source);
    }

    /**
     * Writes each entry as name/version, in the set's iteration order, with one space between
     * entries and none at the end; entries a 1 and b 2 give "a/1 b/2", and an empty set gives "".
     */
    private static String joinVersions(Set<LibraryVersion> libraryVersions) {
        StringBuilder builder = new StringBuilder();
        for (Iterator<LibraryVersion> iterator = libraryVersions.iterator(); iterator.hasNext(); ) {
            LibraryVersion libraryVersion = iterator.next();
            builder.append(libraryVersion.getLibraryName()).append('/').append(libraryVersion.getVersion());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override
    public String getUserAgent() {
        // Read again on every call, unlike libraryVersions, so versions registered after
        // construction still appear.
        Set<LibraryVersion> systemAgents = source.getRegisteredVersions();
        if (systemAgents.isEmpty()) {
            return libraryVersions;
        }
        return libraryVersions + ' ' + joinVersions(systemAgents);
    }
}
