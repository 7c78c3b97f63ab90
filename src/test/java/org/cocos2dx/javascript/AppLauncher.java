package org.cocos2dx.javascript;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.appsflyer.AppsFlyerLib;

import config.SdkConfig;

import org.cocos2dx.javascript.SDK.LeyoSDKMgr;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import orderserver.OrderServer;

import testsupport.TestApp;

/**
 * The app's start (README): AppActivity under Robolectric as a phone would run it, the order server
 * stand-in on a loopback port, and the calls that the game's script makes through the bridge.
 * It prints what came back to the game and what reached the stand-ins.
 * Surefire's ordinary run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        OrderServer server = OrderServer.start();
        SdkConfig.setServerAddress(server.getAddress());
        Robolectric.buildActivity(AppActivity.class).create().start().resume();

        SDKTool.initTool();
        TestApp.idleUntil(() -> LeyoSDKMgr.inited);
        SDKTool.initPurchase();
        SDKTool.launchPurchase("gem_100");
        TestApp.idleUntil(() -> TestApp.logs(OrderServer.TAG).stream().anyMatch(line -> line.startsWith("failOrder")));
        AdsManager.ShowRewardedAd();
        SDKTool.initAF("attribution-dev-key");
        BIManager.BIGameLevel("2", "1");
        server.stop();

        print("What came back to the game", Cocos2dxJavascriptJavaBridge.TAG);
        print("What reached the order server stand-in", OrderServer.TAG);
        print("What the game's purchases heard from the store stand-in", "LeyoPurchaseMgr");
        System.out.println("== Revenue of the ad shown by the ad SDK stand-in: " + AdsManager.revenue);
        print("What reached the attribution stand-in", AppsFlyerLib.TAG);
        print("What reached the analytics stand-in", ThinkingAnalyticsSDK.TAG);
    }

    private static void print(String title, String tag) {
        System.out.println("== " + title);
        for (String line : TestApp.logs(tag)) {
            System.out.println("  " + line);
        }
    }
}
