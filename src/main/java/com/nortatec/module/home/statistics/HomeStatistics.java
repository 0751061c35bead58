/*
 * Builds analytics records for the home module and hands them to StatisticsManager, always with
 * the page argument "home". Each public static method maps one UI action to an event id. It packs
 * that action's details into small maps that JSONUtils serialises to JSON, and passes either that
 * JSON or the literal "{}" in the extra-info and event-value slots. The tab-load and live-click
 * trackers check their input first and return without logging when the position or status is null
 * or not recognised.
 */
package com.nortatec.module.home.statistics;

import com.nortatec.statistics.StatisticsManager;
import com.lib.base.utils.JSONUtils;

import java.util.HashMap;
import java.util.Map;

public class HomeStatistics {

    /**
     * tab加载数据 统计
     *
     * @param position tab的position
     */
    public static void trackTabLoad(String position) {
        if (position == null) {
            return;
        }
        String event;
        // Only the three known tab names are logged, and any other position returns silently. For
        // example, "follow" logs the event "loadFollow" with the position "follow".
        switch (position) {
            case "live":
                //直播
                event = "loadLivePage";
                break;
            case "recommend":
                //推荐
                event = "loadRecommend";
                break;
            case "follow":
                //关注
                event = "loadFollow";
                break;
            default:
                //非以上几个
                return;
        }
        // The tab name is passed straight through as the second argument, so only one of the three
        // matched values ever reaches it.
        StatisticsManager.logLoad("home",
                position,
                "{}",
                event);
    }

    /**
     * 点击消息
     */
    public static void trackMsgClick(String position) {
        // Unlike trackTabLoad, this method passes the position through unchecked, and both JSON
        // slots hold empty objects.
        StatisticsManager.logClick("home",
                position,
                "{}",
                "clickMsg",
                "{}");
    }

    /**
     * 点击频道
     */
    public static void trackChannelClick(String channelName) {

        Map<String, Object> eventKV = new HashMap<>();
        eventKV.put("channel_name", channelName);
        String eventValue = JSONUtils.toJson(eventKV);
        String eventId = "clickChannel";

        // Channel clicks are always logged under the position "live", whatever tab the caller is
        // on.
        StatisticsManager.logClick("home",
                "live",
                "{}",
                eventId,
                eventValue);
    }

    /**
     * 点击Banner之后埋点
     */
    public static void trackBannerClick(String bannerName, int bannerId) {
        Map<String, Object> eventValueKV = new HashMap<>();
        eventValueKV.put("banner_name",bannerName);
        // The value stored under "index" is the bannerId argument as given.
        eventValueKV.put("index",bannerId);
        String eventValue = JSONUtils.toJson(eventValueKV);
        String eventId = "clickBanner";

        StatisticsManager.logClick("home",
                "live",
                "{}",
                eventId,
                eventValue);
    }

    /**
     * 直播列表点击
     */
    public static void trackLiveClick(String liveName, int liveId, String status, int index,boolean... isLeftTabLive) {
        // A null status returns before any map is built or anything is logged.
        if (status == null) {
            //状态为空 不进行统计
            return;
        }
        String eventId = "clickLive";
        int type;
        // The status becomes a numeric type: "going" gives 1, "waitting" gives 2 and "playback"
        // gives 3. Any other string returns without logging.
        switch (status) {
            case "going":
                //直播中
                type = 1;
                break;
            case "waitting":
                //预告
                type = 2;
                break;
            case "playback":
                //回放
                type = 3;
                break;
            default:
                //非上面三种 不进行统计
                return;
        }

        String extinfo = "{}";
        // When the flag is omitted, the event id stays "clickLive" and extinfo stays "{}". When a
        // flag is passed, extinfo always gets the 关注 channel name, but only a true flag switches
        // the id to "clickMyLive". For example, ("x", 7, "playback", 2, false) logs "clickLive"
        // with the 关注 extinfo and a value of type 3 and index 2.
        if (isLeftTabLive != null && isLeftTabLive.length > 0) {
            if (isLeftTabLive[0]) {
                eventId = "clickMyLive";
            }
            Map<String, Object> extinfoKV = new HashMap<>();
            extinfoKV.put("channel_name", "关注");
            extinfo = JSONUtils.toJson(extinfoKV);
        }

        Map<String, Object> eventValueKV = new HashMap<>();
        eventValueKV.put("live_name", liveName);
        eventValueKV.put("live_id", liveId);
        eventValueKV.put("type", type);
        eventValueKV.put("index", index);

        String eventValue = JSONUtils.toJson(eventValueKV);

        StatisticsManager.logClick("home",
                "live",
                extinfo,
                eventId,
                eventValue);
    }

    /**
     * 直播间弹窗
     */
    public static void trackLiveRoomEnter(String fromWhere, String liveName, int liveId, String channelName) {

        // The live's identity goes in the extra info here, and fromWhere is passed in the slot
        // where the click trackers pass an event id.
        Map<String, Object> extInfoKV = new HashMap<>();
        extInfoKV.put("live_name", liveName);
        extInfoKV.put("channel_name", channelName);
        extInfoKV.put("live_id", liveId);

        String extInfo = JSONUtils.toJson(extInfoKV);

        // This is the only method that logs through logPopup rather than logClick or logLoad.
        StatisticsManager.logPopup("home",
                "liveRoom",
                extInfo,
                fromWhere,
                "{}");
    }


    /**
     * 直播间相关操作
     */
    public static void trackLiveRoomEvent(String eventId, String liveName, int liveId, String channelName) {
        // The caller chooses the event id, and the room identity uses the same three keys as the
        // other liveRoom trackers.
        Map<String, Object> extinfoKv = new HashMap<>();
        extinfoKv.put("live_name", liveName);
        extinfoKv.put("channel_name", channelName);
        extinfoKv.put("live_id", liveId);
        String extinfo = JSONUtils.toJson(extinfoKv);

        StatisticsManager.logClick("home",
                "liveRoom",
                extinfo,
                eventId,
                "{}");
    }

    /**
     * 点击店铺
     */
    public static void trackShopClick(String liveName, int liveId, String channelName, int shopId) {

        Map<String, Object> extinfoKv = new HashMap<>();
        extinfoKv.put("live_name", liveName);
        extinfoKv.put("channel_name", channelName);
        extinfoKv.put("live_id", liveId);
        String extinfo = JSONUtils.toJson(extinfoKv);

        // The shop id is the only field in the event value.
        Map<String, Object> eventValueKv = new HashMap<>();
        eventValueKv.put("shop_id", shopId);
        String eventValue = JSONUtils.toJson(eventValueKv);

        StatisticsManager.logClick("home",
                "liveRoom",
                extinfo,
                "clickShop",
                eventValue);
    }

    /**
     * 点击商品
     */
    public static void trackProductClick(String liveName, int liveId, String channelName, String productName, int productId, int type, int index) {

        Map<String, Object> extinfoKv = new HashMap<>();
        extinfoKv.put("live_name", liveName);
        extinfoKv.put("channel_name", channelName);
        extinfoKv.put("live_id", liveId);
        String extinfo = JSONUtils.toJson(extinfoKv);

        Map<String, Object> eventValueKv = new HashMap<>();
        eventValueKv.put("product_name", productName);
        eventValueKv.put("product_id", productId);
        // type and index are forwarded exactly as given, whereas trackLiveClick derives its type
        // from a status string.
        eventValueKv.put("type", type);
        eventValueKv.put("index", index);
        String eventValue = JSONUtils.toJson(eventValueKv);

        StatisticsManager.logClick("home",
                "liveRoom",
                extinfo,
                "clickProduct",
                eventValue);
    }

}
