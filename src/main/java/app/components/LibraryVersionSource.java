/*
 * Keeps one lazily created, process-wide set of library name and version pairs. registerVersion
 * adds a pair, and the set's equality drops duplicates. getRegisteredVersions hands out a
 * read-only view of the same live set rather than a copy, and the set iterates in insertion order.
 */
package app.components;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The process-wide registry of library versions that join the user agent after the injected ones.
 */
public final class LibraryVersionSource {
    private static volatile LibraryVersionSource instance;
    private final Set<LibraryVersion> versions = new CopyOnWriteArraySet<>();

    public static LibraryVersionSource getInstance() {
        if (instance == null) {
            synchronized (LibraryVersionSource.class) {
                if (instance == null) {
                    instance = new LibraryVersionSource();
                }
            }
        }
        return instance;
    }

    public void registerVersion(String library, String version) {
        versions.add(LibraryVersion.create(library, version));
    }

    public Set<LibraryVersion> getRegisteredVersions() {
        return Collections.unmodifiableSet(versions);
    }
}
