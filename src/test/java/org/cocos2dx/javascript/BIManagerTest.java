package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.SDK.ThinkingAnalyticsMgr;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestApp;

@RunWith(RobolectricTestRunner.class)
public class BIManagerTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestApp.reset(ThinkingAnalyticsMgr.class);
        SDKTool.setActivity(Robolectric.buildActivity(AppActivity.class).setup().get());
        // Attribution refuses events until it is started. Its start line is index 0 of its log, so
        // events begin at index 1.
        SDKTool.initAF("dev-key");
    }

    /** The events the analytics stand-in logged, as name and properties. */
    private static List<String> analytics() {
        List<String> events = TestApp.logs(ThinkingAnalyticsSDK.TAG);
        events.remove(0);
        return events;
    }

    private static JSONObject properties(String event) throws Exception {
        // Parses what follows the first space, which is the JSON object in a line such as
        // rewardAd_show_end {"ad_revenue":0.5}.
        return new JSONObject(event.substring(event.indexOf(' ') + 1));
    }

    @Test
    public void sharedEventsReachBothWithTheirKeys() throws Exception {
        BIManager.BIGameMoney("gold", "add", "5", "15", "quest");
        AdsManager.revenue = 0.5;
        BIManager.BIRewardAdEnd("shop", "video", "1");
        // Changing revenue after the call checks that the event keeps the 0.5 in force when it was
        // sent.
        AdsManager.revenue = 0.7;

        Map<String, Object> money = new HashMap<>();
        money.put("coinType", "gold");
        money.put("changeType", "add");
        money.put("changeNum", "5");
        money.put("leftNum", "15");
        money.put("resonStr", "quest");
        assertEquals("game_moneyflow " + money, TestApp.logs(AppsFlyerLib.TAG).get(1));
        assertEquals("game_moneyflow " + new JSONObject(money), analytics().get(0));
        assertEquals(0.5, properties(analytics().get(1)).getDouble("ad_revenue"), 0);
        assertEquals("rewardAd_show_end", analytics().get(1).split(" ")[0]);
    }

    @Test
    public void firstCommonJsonAndBareEvents() throws Exception {
        BIManager.BIFirstEvent("first_login", "day1");
        BIManager.BIFirstEvent("first_login", "day2");
        BIManager.BICommonEventProperty("vip", "3", "number");
        BIManager.BIJSONEvent("{\"stage\":\"4-2\",\"stars\":3}", "stage_clear");
        BIManager.BIEventStr("open_shop");

        List<String> events = analytics();
        // vip arrives as a number: a string would be quoted.
        assertEquals(List.of("first_login {\"value\":\"day1\"}", "open_shop {\"vip\":3}"),
                List.of(events.get(0), events.get(2)));
        JSONObject stage = properties(events.get(1));
        assertEquals("4-2", stage.getString("stage"));
        assertEquals(3, stage.getInt("stars"));
        // Five calls give three events, because the repeated first_login and the common property
        // add none of their own.
        assertEquals(3, events.size());
        // The attribution log's first event after its start line is open_shop with no values, so
        // the first, common and JSON events never reached it.
        assertEquals("open_shop {}", TestApp.logs(AppsFlyerLib.TAG).get(1));
    }
}
