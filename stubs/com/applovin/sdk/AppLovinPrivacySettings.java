// Stand-in for the ad SDK (an ad service, not rebuilt): the privacy settings.
package com.applovin.sdk;

import android.content.Context;

import util.Logger;

public final class AppLovinPrivacySettings {

    public static void setHasUserConsent(boolean consent, Context context) {
        Logger.info("ad SDK stand-in: user consent " + consent);
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
        Logger.info("ad SDK stand-in: do not sell " + doNotSell);
    }
}
