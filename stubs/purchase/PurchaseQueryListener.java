// Stand-in for the store's billing library (not rebuilt): hears the bought purchases.
package purchase;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.f_2;

import java.util.List;

public interface PurchaseQueryListener {
    void onPurchasesResult(f_2 billingResult, List<Purchase> purchases);
}
