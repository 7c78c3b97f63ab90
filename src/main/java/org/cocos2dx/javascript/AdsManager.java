/*
 * Static entry points that pass ad setup and display to LeyoMaxMgr; revenue is a shared static
 * that BIManager copies into reward-ad end events.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.javascript.SDK.LeyoMaxMgr;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AdsManager {
    public static double revenue = 0;

    public static void init(Cocos2dxActivity activity) {
        LeyoMaxMgr.init(activity);
    }

    public static void ShowRewardedAd() {
        LeyoMaxMgr.showRewardedAd();
    }

    public static void ShowInterstitialAd() {
        LeyoMaxMgr.showInterstitialAd();
    }

}
