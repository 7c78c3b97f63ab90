// Stand-in for the store's billing library (not rebuilt): hears the connection's setup.
package purchase;

import com.android.billingclient.api.f_2;

public interface BillingSetupListener {
    void onSetupFinished(f_2 billingResult);

    void onServiceDisconnected();
}
