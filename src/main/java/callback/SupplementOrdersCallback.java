/*
 * Hands back the supplementary orders as one JSON string.
 */
package callback;

public interface SupplementOrdersCallback {
    void onSuccess(String json);
}
