/*
 * Signals that an asynchronous initialization finished, without carrying any result.
 */
package callback;

public interface InitCallback {
    void onInitialized();
}
