/*
 * Reports whether in-app billing setup succeeded, with a message on failure.
 */
package callback;

public interface IapInitCallback {
    void onSuccess();

    void onFailure(String message);
}
