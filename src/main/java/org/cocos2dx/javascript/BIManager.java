/*
 * Turns game events into a String-keyed parameter map and sends the same event name and map to
 * AppsFlyerMgr and then ThinkingAnalyticsMgr; a few methods forward only to ThinkingAnalyticsMgr.
 * Each map is built with double-brace initialization, which creates an anonymous HashMap subclass
 * per call site. Most methods fix the event name, while BIRewardAdShow and BIEventStr take it from
 * the caller.
 */
package org.cocos2dx.javascript;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.SDK.AppsFlyerMgr;
import org.cocos2dx.javascript.SDK.ThinkingAnalyticsMgr;

public class BIManager {
    /**
     * The caller chooses the event name, so this one method serves any reward-ad show event; the
     * two position values are its only parameters.
     */
    public static void BIRewardAdShow(final String eventName, final String ad_position, final String ad_position_type) {

        Map<String, Object> map = new HashMap<String, Object>() {
            {

                put("ad_position", ad_position);
                put("ad_position_type", ad_position_type);
            }
        };
        // Both receivers get the same map instance.
        AppsFlyerMgr.BIEvent(eventName, map);
        ThinkingAnalyticsMgr.BIEvent(eventName, map);
    }

    public static void BIRewardAdEnd(final String ad_position, final String ad_position_type, final String result) {

        Map<String, Object> map = new HashMap<String, Object>() {
            {

                put("ad_position", ad_position);
                put("ad_position_type", ad_position_type);
                put("result", result);
                // AdsManager.revenue is read when the map is built, so the event carries whatever
                // that static holds at that moment, which is 0 until something assigns it.
                put("ad_revenue", AdsManager.revenue);
            }
        };
        AppsFlyerMgr.BIEvent("rewardAd_show_end", map);
        ThinkingAnalyticsMgr.BIEvent("rewardAd_show_end", map);
    }


    public static void BIGameLevel(final String level, final String beforeLevel) {

        Map<String, Object> map = new HashMap<String, Object>() {
            {
                put("level", level);
                put("beforeLevel", beforeLevel);
            }
        };
        AppsFlyerMgr.BIEvent("game_levelup", map);
        ThinkingAnalyticsMgr.BIEvent("game_levelup", map);
    }

    public static void BIGameGuide(final String guideId, final String guideStr) {

        Map<String, Object> map = new HashMap<String, Object>() {
            {
                put("guideID", guideId);
                put("guideStr", guideStr);
            }
        };
        AppsFlyerMgr.BIEvent("game_guide", map);
        ThinkingAnalyticsMgr.BIEvent("game_guide", map);
    }


    /**
     * All amounts arrive as strings and are stored unchanged, so the analytics side receives text
     * rather than numbers.
     */
    public static void BIGameMoney(final String coinType, final String changeType, final String changeNum, final String leftNum, final String reason) {

        Map<String, Object> map = new HashMap<String, Object>() {
            {
                put("coinType", coinType);
                put("changeType", changeType);
                put("changeNum", changeNum);
                put("leftNum", leftNum);
                // The key written here is resonStr, while BIGameItemFlow writes reason; queries on
                // either event must use the key that method writes.
                put("resonStr", reason);
            }
        };
        AppsFlyerMgr.BIEvent("game_moneyflow", map);
        ThinkingAnalyticsMgr.BIEvent("game_moneyflow", map);

    }

    public static void BIGameItemFlow(final String itemId, final String itemName, final String reason) {

        Map<String, Object> map = new HashMap<String, Object>() {
            {
                // These keys use underscores, unlike the camelCase keys of BIGameMoney and
                // BIGameInit.
                put("item_id", itemId);
                put("item_name", itemName);
                put("reason", reason);
            }
        };
        AppsFlyerMgr.BIEvent("game_itemFlow", map);
        ThinkingAnalyticsMgr.BIEvent("game_itemFlow", map);
    }


    public static void BIGameMainTask(final String taskId, final String taskName, final String taskInfo) {

        Map<String, Object> map = new HashMap<String, Object>() {
            {
                put("task_id", taskId);
                put("task_name", taskName);
                put("task_info", taskInfo);
            }
        };
        AppsFlyerMgr.BIEvent("game_mainTask", map);
        ThinkingAnalyticsMgr.BIEvent("game_mainTask", map);
    }

    public static void BIGameUnlock(final String itemName) {

        Map<String, Object> map = new HashMap<String, Object>() {
            {
                put("item_name", itemName);
            }
        };
        AppsFlyerMgr.BIEvent("game_unlock", map);
        ThinkingAnalyticsMgr.BIEvent("game_unlock", map);

    }

    public static void BIGameInit(final String initId, final String initStr) {

        Map<String, Object> map = new HashMap<String, Object>() {
            {
                put("initId", initId);
                put("initStr", initStr);
            }
        };
        AppsFlyerMgr.BIEvent("game_init", map);
        ThinkingAnalyticsMgr.BIEvent("game_init", map);

    }

    /**
     * Sent only to ThinkingAnalyticsMgr, as with BICommonEventProperty, BIUserData and
     * BIJSONEvent.
     */
    public static void BIFirstEvent(String eventName, String eventValue) {
        ThinkingAnalyticsMgr.BIFirstEvent(eventName, eventValue);
    }


    public static void BICommonEventProperty(String key, String value, String type) {
        ThinkingAnalyticsMgr.BICommonEventProperty(key, value, type);
    }


    public static void BIUserData(String key, String value, String type) {
        ThinkingAnalyticsMgr.BIUserData(key, value, type);
    }


    /**
     * Sends the event with an empty parameter map, because the anonymous subclass adds no entries.
     */
    public static void BIEventStr(String eventName) {
        Map<String, Object> map = new HashMap<String, Object>() {

        };
        AppsFlyerMgr.BIEvent(eventName, map);
        ThinkingAnalyticsMgr.BIEvent(eventName, map);
    }

    /**
     * The JSON text is passed on unparsed; how it is read is decided by ThinkingAnalyticsMgr.
     */
    public static void BIJSONEvent(String json, String value) {

        ThinkingAnalyticsMgr.BIJSONEvent(json, value);
    }


}
