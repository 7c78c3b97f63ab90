package app.components;

/**
 * Gives the user agent built from the library versions.
 */
public interface VersionedComponent {
    String getUserAgent();
}
