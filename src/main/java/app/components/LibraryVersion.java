/*
 * Holds one library name and one version string as an immutable value, built only through create.
 * equals and hashCode both use the two fields, so two pairs with the same name and version count
 * as one element in a set.
 */
package app.components;

import java.util.Objects;

/**
 * A library name and its version; equal pairs are one entry in a Set.
 */
public final class LibraryVersion {
    private final String libraryName;
    private final String version;

    private LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }

    public static LibraryVersion create(String libraryName, String version) {
        return new LibraryVersion(libraryName, version);
    }

    public String getLibraryName() {
        return libraryName;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LibraryVersion)) {
            return false;
        }
        LibraryVersion that = (LibraryVersion) other;
        return libraryName.equals(that.libraryName) && version.equals(that.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(libraryName, version);
    }
}
