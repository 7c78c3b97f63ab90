/*
 * Wraps the AppLovin mediation SDK behind one process-wide instance. initialize keeps the activity
 * weakly, writes privacy values and starts the SDK. loadRewardVideo and loadInterstitial then
 * create or reuse an ad for the given unit, attach the shared listeners and start a load, and the
 * show methods display what was created. Each listener forwards SDK events to the callback stored
 * by the latest load call and logs failures with their code and message. Displayed revenue is kept
 * per format, and rewarded revenue also reaches the revenue callback and the reward tracker;
 * initialize must run before any load, since loads read the stored activity.
 */
package app.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.lang.ref.WeakReference;

import callback.AdRevenueCallback;
import callback.BannerAdCallback;
import callback.InitCallback;
import callback.InterstitialAdCallback;
import callback.RewardVideoCallback;

import tracking.RewardTracker;

import util.Logger;

public class MaxAdsManager {

    private static volatile MaxAdsManager instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads that both saw null
     * from each creating one.
     */
    public static MaxAdsManager getInstance() {

        if (instance == null) {
            synchronized (MaxAdsManager.class) {
                if (instance == null) {
                    instance = new MaxAdsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts as an empty reference so activity.get() returns null instead of throwing before
     * initialize runs; being weak, it also lets the activity be collected, after which get()
     * returns null again.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    /**
     * The callback is replaced on every loadRewardVideo call, and listeners read it when an event
     * fires, so events from an earlier load reach the newest callback.
     */
    private RewardVideoCallback rewardCallback;
    private MaxRewardedAd rewardedAd;
    private double rewardRevenue;

    private InterstitialAdCallback interstitialCallback;
    private MaxInterstitialAd interstitialAd;
    /**
     * Unit id the current interstitialAd was built for, compared on each loadInterstitial call to
     * decide whether that ad can be reused.
     */
    private String interstitialAdUnitId = "";


    private double interstitialRevenue;


    private double bannerRevenue;

    private BannerAdCallback bannerCallback;


    /**
     * While false, initialize writes its default values: consent granted and do-not-sell off.
     */
    private boolean consentSet;
    private boolean doNotSellSet;

    private AdRevenueCallback revenueCallback;

    /**
     * Attached to the rewarded ad in loadRewardVideo; each paid-revenue event goes to
     * revenueCallback first, before the amount is recorded and logged.
     */
    private final MaxAdRevenueListener rewardedRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd ad) {

            if (revenueCallback != null) {
                revenueCallback.onAdRevenuePaid(ad);
            }

            // The latest revenue event; onAdDisplayed and onUserRewarded take their own ad's revenue.
            rewardRevenue = ad.getRevenue();

            // The SDK instance is looked up from the stored activity, so this depends on
            // initialize having stored one that is still alive.
            AppLovinSdkConfiguration configuration = AppLovinSdk.getInstance(activity.get()).getConfiguration();

            String countryCode = configuration.getCountryCode();

            String networkName = ad.getNetworkName();
            //Ad Unit Id
            String adUnitId = ad.getAdUnitId();

            //Ad Format
            MaxAdFormat format = ad.getFormat();

            String placement = ad.getPlacement();
            String networkPlacement = ad.getNetworkPlacement();


            Logger.info("AcmeAds rewardVideo: onAdRevenuePaid: mPrice: " + rewardRevenue);
        }
    };

    /**
     * Shared by every rewarded ad created in loadRewardVideo; an event whose callback field is
     * null is only logged.
     */
    private final MaxRewardedAdListener rewardedListener = new MaxRewardedAdListener() {
        @Override
        public void onAdClicked(MaxAd ad) {
            Logger.debug("AcmeAds rewardVideo: onAdClicked");

            if (rewardCallback != null) {
                rewardCallback.onClicked();
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // The numeric error code is passed on as text, e.g. code 204 becomes "204", together
            // with the SDK's message.
            Logger.error("AcmeAds rewardVideo: onAdDisplayFailed: " + "code: " + error.getCode() + " ,msg: " + error.getMessage());

            if (rewardCallback != null) {
                rewardCallback.onDisplayFailed(String.valueOf(error.getCode()), error.getMessage());
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            Logger.debug("AcmeAds rewardVideo: onAdDisplayed: " + ad.getRevenue());

            if (rewardCallback != null) {
                rewardCallback.onDisplayed(ad.getRevenue());
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            Logger.debug("AcmeAds rewardVideo: onAdHidden");

            if (rewardCallback != null) {
                rewardCallback.onHidden();
            }

        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            Logger.error("AcmeAds rewardVideo: onAdLoadFailed: " + "code: " + error.getCode() + " ,msg: " + error.getMessage());

            if (rewardCallback != null) {
                rewardCallback.onLoadFailed(String.valueOf(error.getCode()), error.getMessage());
            }

        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            Logger.debug("AcmeAds rewardVideo: onAdLoaded");

            if (rewardCallback != null) {
                rewardCallback.onLoaded();
            }
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            Logger.debug("AcmeAds rewardVideo: onUserRewarded");

            // The tracker is told before the caller's callback and gets this ad's revenue.
            RewardTracker.getInstance().onUserRewarded(ad.getRevenue());

            if (rewardCallback != null) {
                rewardCallback.onRewarded();
            }
        }
    };

    /**
     * Interstitial counterpart of rewardedListener, without a reward event; each event reaches
     * interstitialCallback only when it is set.
     */
    private final MaxAdListener interstitialListener = new MaxAdListener() {
        @Override
        public void onAdClicked(MaxAd ad) {
            Logger.debug("AcmeAds InterAd: onAdClicked");

            if (interstitialCallback != null) {
                interstitialCallback.onClicked();
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            String errorCode = String.valueOf(error.getCode());
            String errorMsg = error.getMessage();
            Logger.error("AcmeAds InterAd: onAdDisplayFailed " + "code: " + errorCode + " ,msg: " + errorMsg);

            if (interstitialCallback != null) {
                interstitialCallback.onDisplayFailed(errorCode, errorMsg);
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {

            // Interstitials take revenue from the displayed ad itself, as reward ads do.
            interstitialRevenue = ad.getRevenue();
            Logger.debug("AcmeAds InterAd: onAdDisplayed Revenue: " + interstitialRevenue);
            if (interstitialCallback != null) {
                interstitialCallback.onDisplayed(interstitialRevenue);
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            Logger.debug("AcmeAds InterAd: onAdHidden");

            if (interstitialCallback != null) {
                interstitialCallback.onHidden();
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            String errorCode = String.valueOf(error.getCode());
            String errorMsg = error.getMessage();
            Logger.error("AcmeAds InterAd: onAdLoadFailed " + "code: " + errorCode + " ,msg: " + errorMsg);

            if (interstitialCallback != null) {
                interstitialCallback.onLoadFailed(errorCode, errorMsg);
            }
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            Logger.debug("AcmeAds InterAd: onAdLoaded");

            if (interstitialCallback != null) {
                interstitialCallback.onLoaded();
            }
        }
    };


    /**
     * Read and written only by loadRewardVideo, holding the unit the current rewardedAd belongs
     * to.
     */
    private String adUnitId = "";

    /**
     * Both flags are set true by bannerListener, on load and on display, and are not reset
     * anywhere in this class.
     */
    private boolean bannerLoaded = false;
    private boolean bannerDisplayed = false;

    /**
     * Expand and collapse events are ignored; display records the ad's revenue and marks the
     * banner displayed, load marks it loaded, and every other event only logs and forwards to
     * bannerCallback.
     */
    private final MaxAdViewAdListener bannerListener = new MaxAdViewAdListener() {
        @Override
        public void onAdExpanded(MaxAd ad) {

        }

        @Override
        public void onAdCollapsed(MaxAd ad) {

        }

        @Override
        public void onAdClicked(MaxAd ad) {
            Logger.debug("AcmeAds BannerAd: onAdClicked");

            if (bannerCallback != null) {
                bannerCallback.onClicked();
            }

        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            String errCode = String.valueOf(error.getCode());
            String errMsg = error.getMessage();
            Logger.error("AcmeAds BannerAd: onAdDisplayFailed " + "code: " + errCode + " ,msg: " + errMsg);

            if (bannerCallback != null) {
                bannerCallback.onDisplayFailed(errCode, errMsg);
            }

        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            bannerDisplayed = true;
            bannerRevenue = ad.getRevenue();

            Logger.debug("AcmeAds BannerAd: onAdDisplayed Revenue: " + bannerRevenue);

            if (bannerCallback != null) {
                bannerCallback.onDisplayed(bannerRevenue);
            }

        }

        @Override
        public void onAdHidden(MaxAd ad) {
            Logger.debug("AcmeAds BannerAd: onAdHidden");

            if (bannerCallback != null) {
                bannerCallback.onHidden();
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            String errCode = String.valueOf(error.getCode());
            String errMsg = error.getMessage();
            Logger.error("AcmeAds BannerAd: onAdLoadFailed " + "code: " + errCode + " ,msg: " + errMsg);

            if (bannerCallback != null) {
                bannerCallback.onLoadFailed(errCode, errMsg);
            }
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            Logger.debug("AcmeAds BannerAd: onAdLoaded");
            bannerLoaded = true;

            if (bannerCallback != null) {
                bannerCallback.onLoaded();
            }
        }
    };


    /**
     * The callback, if not null, runs from the SDK's initialization listener, so ads should be
     * loaded only after it fires.
     */
    public void initialize(Activity activity, boolean debug, final InitCallback callback) {

        this.activity = new WeakReference<>(activity);

        if (debug) {
            AppLovinSdk.getInstance(activity.getApplicationContext()).showMediationDebugger();
        }

        // Both privacy values are written before initializeSdk is called.
        if (!consentSet) {
            AppLovinPrivacySettings.setHasUserConsent(true, activity);
        }

        if (!doNotSellSet) {
            AppLovinPrivacySettings.setDoNotSell(false, activity);
        }

        // The provider is set on the same application-context SDK instance that initializeSdk then
        // starts.
        AppLovinSdk.getInstance(activity.getApplicationContext()).setMediationProvider("max");
        AppLovinSdk.initializeSdk(activity.getApplicationContext(), new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {

                Logger.debug("AcmeAds initSDK: onSdkInitialized");

                if (callback != null) {
                    callback.onInitialized();
                }
            }
        });


    }


    /**
     * Reward Video Ad
     */

    public boolean isRewardVideoReady() {
        // False before the first load, and while the created ad has not finished loading.
        return rewardedAd != null && rewardedAd.isReady();
    }

    public void loadRewardVideo(String adUnitId, RewardVideoCallback callback) {
        // A null adUnitId throws at the equals check below once a rewarded ad exists.
        rewardCallback = callback;

        Logger.debug("AcmeAds loadRewardVideoAd adUnitId: " + adUnitId);

        // Created on the first load and again whenever the ad unit changes.
        if (rewardedAd == null || !adUnitId.equals(this.adUnitId)) {
            this.adUnitId = adUnitId;
            // Built with the activity from initialize, which must therefore have run first.
            rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity.get());
        }

        // Listeners are reattached on every load, whether the ad is new or reused.
        rewardedAd.setListener(rewardedListener);
        rewardedAd.setRevenueListener(rewardedRevenueListener);

        // The result arrives later through rewardedListener's onAdLoaded or onAdLoadFailed.
        rewardedAd.loadAd();
    }

    public void showRewardVideo() {
        // Does nothing before the first load; otherwise the outcome comes back through
        // onAdDisplayed or onAdDisplayFailed.
        if (rewardedAd != null) {
            rewardedAd.showAd();
        }
    }

    /**
     * Interstitial Ad, in the same form as the reward ad
     */

    public void loadInterstitial(String adUnitId, InterstitialAdCallback callback) {
        interstitialCallback = callback;

        Logger.debug("AcmeAds loadInterstitial adUnitId: " + adUnitId);

        // Same reuse rule as the rewarded ad, keyed on interstitialAdUnitId.
        if (interstitialAd == null || !adUnitId.equals(interstitialAdUnitId)) {
            interstitialAdUnitId = adUnitId;
            interstitialAd = MaxInterstitialAd.getInstance(adUnitId, activity.get());
        }

        interstitialAd.setListener(interstitialListener);

        interstitialAd.loadAd();
    }

    public void showInterstitial() {
        // Does nothing until loadInterstitial has created an ad.
        if (interstitialAd != null) {
            interstitialAd.showAd();
        }
    }


}
