// Stand-in for the store's billing library (not rebuilt): hears the products' details.
package purchase;

import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;

import java.util.List;

public interface ProductQueryListener {
    void onProductDetails(f_2 billingResult, List<g_2> products);
}
