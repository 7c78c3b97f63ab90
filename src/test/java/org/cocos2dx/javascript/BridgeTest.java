package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.ads.MaxAdsManager;
import app.gamecore.GameCoreManager;
import app.purchase.GooglePurchaseManager;

import billing.BillingManager;

import com.android.billingclient.api.c_2;
import com.appsflyer.AppsFlyerLib;

import config.SdkConfig;

import java.util.List;

import login.LoginManager;

import org.cocos2dx.javascript.SDK.LeyoSDKMgr;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import orderserver.OrderServer;

import testsupport.TestApp;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private OrderServer server;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApp.reset(MaxAdsManager.class, GameCoreManager.class, LoginManager.class, GooglePurchaseManager.class,
                BillingManager.class);
        TestApp.setStatic(SDKTool.class, "initedIap", false);
        TestApp.setStatic(SDKTool.class, "canInitIap", false);
        LeyoSDKMgr.inited = false;
        AdsManager.revenue = 0;
        server = OrderServer.start();
        SdkConfig.setServerAddress(server.getAddress());
    }

    @After
    public void tearDown() {
        // The switch is static, so leaving it on would let the next test's purchases complete.
        c_2.setCompletePurchases(false);
        SdkConfig.setServerAddress(null);
        server.stop();
    }

    private void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static List<String> game() {
        return TestApp.logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    @Test
    public void startHandsActivityToBridgeAndLoadsAds() {
        start();
        assertSame(activity, SDKTool.activity);
        assertTrue(MaxAdsManager.getInstance().isRewardVideoReady());
    }

    @Test
    public void purchasesStartOnceAfterSdkAndReachTheGame() throws Exception {
        start();
        // This is an early call before the SDK is ready. The second call, made once it is ready,
        // must not log the GameSdk message checked below.
        SDKTool.initPurchase();
        SDKTool.initTool();
        TestApp.idleUntil(() -> LeyoSDKMgr.inited);
        SDKTool.initPurchase();
        assertFalse(TestApp.logs("GameSdk").contains("重复初始化"));

        SDKTool.launchPurchase("gem_100");
        TestApp.idleUntil(() -> TestApp.logs("LeyoPurchaseMgr").contains("launchPurchase gem_100 onCancel"));
        assertTrue(game().isEmpty());

        c_2.setCompletePurchases(true);
        SDKTool.launchPurchase("gem_100");
        TestApp.idleUntil(() -> !game().isEmpty());
        String script = game().get(0);
        assertTrue(script, script.startsWith("cc.director.emit(\"BIPurchaseEvent\",\"order-"));
        // Splitting on quotes puts the order id at index 3. For
        // cc.director.emit("BIPurchaseEvent","order-7",… the parts are cc.director.emit(,
        // BIPurchaseEvent, a comma, then order-7.
        String orderId = script.split("\"")[3];
        assertEquals("gem_100", server.getOrder(orderId).productId);
        assertTrue(script, script.contains(",\"gem_100\",\"{") && script.contains("\\\"pay_amount\\\":99"));
    }

    @Test
    public void rewardedAdAnswersTheGame() throws ReflectiveOperationException {
        start();
        AdsManager.ShowRewardedAd();
        assertEquals(List.of("cc.director.emit(\"RewardAdResult\", \"1\")"), game());
        assertEquals(0.02, AdsManager.revenue, 1e-9);

        TestApp.reset(MaxAdsManager.class);
        // With the manager's instance dropped, the next show answers "0" to the game.
        AdsManager.ShowRewardedAd();
        assertEquals("cc.director.emit(\"RewardAdResult\", \"0\")", game().get(1));
    }

    @Test
    public void attributionEventTakesJsonProperties() {
        start();
        SDKTool.initAF("dev-key");
        SDKTool.BIAFEvent("level_up", "{\"level\":3,\"mode\":\"hard\"}");
        // The JSON integer 3 arrives as 3.0, so the map passed to attribution holds it as a
        // floating-point number.
        assertTrue(TestApp.logs(AppsFlyerLib.TAG).contains("level_up {level=3.0, mode=hard}"));
    }
}
