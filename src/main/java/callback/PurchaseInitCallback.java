/*
 * Reports the order id created for a purchase, or a failure message.
 */
package callback;

public interface PurchaseInitCallback {
    void onSuccess(String orderId);

    void onFailure(String message);
}
