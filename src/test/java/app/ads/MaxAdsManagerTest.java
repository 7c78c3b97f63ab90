/*
 * Tests MaxAdsManager's load-then-show flow for rewarded and interstitial ads by recording every
 * callback into one ordered list and comparing whole sequences. setUp clears the manager singleton
 * and initializes it on a fresh activity, so each list starts with the init callback. The rewarded
 * test also checks that the displayed revenue reached the shared RewardTracker.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import callback.InterstitialAdCallback;
import callback.RewardVideoCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestApp;

import tracking.RewardTracker;

@RunWith(RobolectricTestRunner.class)
public class MaxAdsManagerTest {
    private final List<String> events = new ArrayList<>();
    private MaxAdsManager ads;

    /**
     * One recorder serves both callback types, so events from either ad kind land in the same list
     * in the order they happened.
     */
    private class Recorder implements RewardVideoCallback, InterstitialAdCallback {
        public void onLoaded() { events.add("loaded"); }
        public void onLoadFailed(String code, String message) { events.add("load failed"); }
        public void onDisplayed(double revenue) { events.add("displayed " + revenue); }
        public void onDisplayFailed(String code, String message) { events.add("display failed"); }
        public void onClicked() { events.add("clicked"); }
        public void onHidden() { events.add("hidden"); }
        public void onRewarded() { events.add("rewarded"); }
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestApp.reset(MaxAdsManager.class);
        ads = MaxAdsManager.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads.initialize(activity, false, () -> events.add("initialized"));
    }

    @Test
    public void rewardedAdLoadsShowsRewardsAndTracksRevenue() {
        assertFalse(ads.isRewardVideoReady());
        // RewardTracker is not reset between tests, so the check uses the growth from this
        // baseline rather than an absolute total.
        double tracked = RewardTracker.getInstance().getTotalRevenue();
        ads.loadRewardVideo("reward-unit", new Recorder());
        ads.showRewardVideo();

        assertEquals(List.of("initialized", "loaded", "displayed 0.02", "rewarded", "hidden"), events);
        // The tolerance absorbs floating-point error from adding 0.02 to whatever sum earlier
        // tests left.
        assertEquals(tracked + 0.02, RewardTracker.getInstance().getTotalRevenue(), 1e-9);
        // A shown ad is spent, and another load is needed before it is ready again.
        assertFalse(ads.isRewardVideoReady());
    }

    @Test
    public void showBeforeAnyLoadDoesNothing() {
        ads.showRewardVideo();
        ads.showInterstitial();
        assertEquals(List.of("initialized"), events);
    }

    @Test
    public void interstitialLoadsShowsAndHides() {
        ads.loadInterstitial("inter-unit", new Recorder());
        ads.showInterstitial();
        assertEquals(List.of("initialized", "loaded", "displayed 0.01", "hidden"), events);
    }
}
