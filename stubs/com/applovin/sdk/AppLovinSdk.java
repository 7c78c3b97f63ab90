// Stand-in for the ad SDK (an ad service, not rebuilt): the SDK; initializing answers at once.
package com.applovin.sdk;

import android.content.Context;

import util.Logger;

public final class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        listener.onSdkInitialized(INSTANCE.configuration);
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public void showMediationDebugger() {
        // Only logs, unlike the ad SDK, which opens its mediation debugger screen.
        Logger.info("ad SDK stand-in: mediation debugger");
    }

    public void setMediationProvider(String provider) {
        Logger.info("ad SDK stand-in: mediation provider " + provider);
    }
}
