// Stand-in for the ad SDK (an ad service, not rebuilt): an ad's format.
package com.applovin.mediation;

public enum MaxAdFormat {
    REWARDED, INTERSTITIAL
}
