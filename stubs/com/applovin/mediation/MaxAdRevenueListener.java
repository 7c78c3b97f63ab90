// Stand-in for the ad SDK (an ad service, not rebuilt): hears the revenue an ad pays.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
