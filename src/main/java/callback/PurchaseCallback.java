/*
 * Reports a purchase as a PurchaseResult, a failure message, or a cancellation.
 */
package callback;

import model.PurchaseResult;

public interface PurchaseCallback {
    void onSuccess(PurchaseResult result);

    void onFailure(String message);

    void onCancel();
}
