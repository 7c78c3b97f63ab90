/*
 * Reports a payment as a Purchase, a coded failure, or a user cancellation.
 */
package callback;

import com.android.billingclient.api.Purchase;

public interface PayCallback {
    void onSuccess(Purchase purchase);

    void onFailure(int code, String message);

    void onCancel();
}
