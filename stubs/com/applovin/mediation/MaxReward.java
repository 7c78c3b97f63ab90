// Stand-in for the ad SDK (an ad service, not rebuilt): the reward of a rewarded ad.
package com.applovin.mediation;

public final class MaxReward {
}
