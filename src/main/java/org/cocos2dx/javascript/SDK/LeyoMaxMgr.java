/*
 * Drives one rewarded ad and one interstitial ad through MaxAdsManager and reports rewarded
 * outcomes to the game's script. init loads both ads once the manager is ready. Each load
 * registers a fresh callback, and closing an ad loads the next one. The static rewarded flag ties
 * showRewardedAd, onRewarded and onHidden together, so it always describes the most recent show.
 */
package org.cocos2dx.javascript.SDK;

import android.app.Activity;
import android.util.Log;

import app.ads.MaxAdsManager;

import callback.InitCallback;
import callback.InterstitialAdCallback;
import callback.RewardVideoCallback;

import org.cocos2dx.javascript.AdsManager;
import org.cocos2dx.javascript.SDKTool;

/**
 * The game's ads: a rewarded and an interstitial ad, each loaded again once it closes.
 */
public class LeyoMaxMgr {
    private static final String TAG = "LeyoMaxMgr";
    private static final String REWARDED_AD_UNIT = "rewarded-ad-unit";
    private static final String INTERSTITIAL_AD_UNIT = "interstitial-ad-unit";
    /**
     * The flag is cleared just before each show and set by onRewarded, so when the ad hides it
     * tells whether the reward was earned during that display.
     */
    private static boolean rewarded = false;

    public static void init(Activity activity) {
        MaxAdsManager.getInstance().initialize(activity, false, new InitCallback() {
            @Override
            public void onInitialized() {
                loadRewardedAd();
                loadInterstitialAd();
            }
        });
    }

    private static void rewardAdResult(boolean success) {
        // Sends a script line that emits RewardAdResult with 1 or 0; for example, success false
        // runs cc.director.emit("RewardAdResult", "0").
        SDKTool.excuteJS("cc.director.emit(\"RewardAdResult\", \"" + (success ? "1" : "0") + "\")");
    }

    private static void loadRewardedAd() {
        MaxAdsManager.getInstance().loadRewardVideo(REWARDED_AD_UNIT, new RewardVideoCallback() {
            @Override
            public void onLoaded() {
                Log.d(TAG, "rewarded onLoaded");
            }

            @Override
            public void onLoadFailed(String code, String message) {
                Log.e(TAG, "rewarded onLoadFailed: " + code + " " + message);
            }

            @Override
            public void onDisplayed(double revenue) {
                AdsManager.revenue = revenue;
            }

            @Override
            public void onDisplayFailed(String code, String message) {
                Log.e(TAG, "rewarded onDisplayFailed: " + code + " " + message);
                // A failed display counts as no reward and loads a replacement ad, so the script
                // still gets an answer for that show.
                rewardAdResult(false);
                loadRewardedAd();
            }

            @Override
            public void onClicked() {
                Log.d(TAG, "rewarded onClicked");
            }

            @Override
            public void onHidden() {
                // Reports the flag as it stands when the ad closes, so an ad closed before
                // onRewarded fires reports 0.
                rewardAdResult(rewarded);
                loadRewardedAd();
            }

            @Override
            public void onRewarded() {
                rewarded = true;
            }
        });
    }

    private static void loadInterstitialAd() {
        MaxAdsManager.getInstance().loadInterstitial(INTERSTITIAL_AD_UNIT, new InterstitialAdCallback() {
            @Override
            public void onLoaded() {
                Log.d(TAG, "interstitial onLoaded");
            }

            @Override
            public void onLoadFailed(String code, String message) {
                // Load failures are only logged. The interstitial stays unloaded until
                // loadInterstitialAd runs again, and here that happens only when an ad hides.
                Log.e(TAG, "interstitial onLoadFailed: " + code + " " + message);
            }

            @Override
            public void onDisplayed(double revenue) {
                Log.d(TAG, "interstitial onDisplayed: " + revenue);
            }

            @Override
            public void onDisplayFailed(String code, String message) {
                Log.e(TAG, "interstitial onDisplayFailed: " + code + " " + message);
            }

            @Override
            public void onClicked() {
                Log.d(TAG, "interstitial onClicked");
            }

            @Override
            public void onHidden() {
                loadInterstitialAd();
            }
        });
    }

    public static void showRewardedAd() {
        if (!MaxAdsManager.getInstance().isRewardVideoReady()) {
            // When no rewarded ad is ready, the script hears 0 at once and a new load starts,
            // instead of the call waiting.
            rewardAdResult(false);
            loadRewardedAd();
            return;
        }
        rewarded = false;
        MaxAdsManager.getInstance().showRewardVideo();
    }

    public static void showInterstitialAd() {
        // Readiness is left to MaxAdsManager here, and the script gets no result for
        // interstitials.
        MaxAdsManager.getInstance().showInterstitial();
    }
}
