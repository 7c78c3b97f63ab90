// Stand-in for the ad SDK (an ad service, not rebuilt): the SDK's configuration.
package com.applovin.sdk;

import java.util.Locale;

public final class AppLovinSdkConfiguration {

    /** The device's country, from its locale. */
    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
