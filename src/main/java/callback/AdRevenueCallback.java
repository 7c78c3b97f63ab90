/*
 * Receives the paid-revenue notice for one MaxAd from the ad layer.
 */
package callback;

import com.applovin.mediation.MaxAd;

public interface AdRevenueCallback {
    void onAdRevenuePaid(MaxAd ad);
}
