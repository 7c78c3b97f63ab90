/*
 * Returns the queried product list, or else a failure message.
 */
package callback;

import com.android.billingclient.api.g_2;

import java.util.List;

public interface ProductQueryCallback {
    void onSuccess(List<g_2> products);

    void onFailure(String message);
}
