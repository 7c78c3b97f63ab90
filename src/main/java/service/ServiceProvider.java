package service;

/**
 * A service that the providers hand to a Session: billing or config.
 */
public interface ServiceProvider {
}
