/*
 * Reports a login outcome: a token and an extra string, or an error.
 */
package callback;

public interface LoginCallback {
    void onSuccess(String token, String extra);

    void onFailure(String error);
}
