/*
 * Reports a verified purchase's product, order, amount and test flag, or a failure.
 */
package callback;

public interface VerifyCallback {
    void onVerifySuccess(String productId, String orderId, double payAmount, boolean isTest);

    void onVerifyFailed(String message);
}
