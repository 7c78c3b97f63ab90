// Stand-in for the ad SDK (an ad service, not rebuilt): an interstitial ad. Loading succeeds;
// showing a loaded ad displays it and hides it, and uses up the load.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public final class MaxInterstitialAd {
    private final MaxAd ad;
    private MaxAdListener listener;
    private boolean ready;

    private MaxInterstitialAd(String adUnitId) {
        ad = new MaxAd(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public static MaxInterstitialAd getInstance(String adUnitId, Activity activity) {
        return new MaxInterstitialAd(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = true;
        listener.onAdLoaded(ad);
    }

    public void showAd() {
        if (!ready) {
            listener.onAdDisplayFailed(ad, new MaxError(-1, "ad not ready"));
            return;
        }
        ready = false;
        listener.onAdDisplayed(ad);
        listener.onAdHidden(ad);
    }
}
