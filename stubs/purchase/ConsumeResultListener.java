// Stand-in for the store's billing library (not rebuilt): hears a consume's result.
package purchase;

import com.android.billingclient.api.f_2;

public interface ConsumeResultListener {
    void onConsumed(f_2 billingResult, String purchaseToken);
}
