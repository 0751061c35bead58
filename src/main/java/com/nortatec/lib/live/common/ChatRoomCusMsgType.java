/*
 * String values a message's group is compared against by equals, as
 * ChatRoomMessageManage.isSupportedType does for each constant here.
 */
package com.nortatec.lib.live.common;

public interface ChatRoomCusMsgType {
    /**
     * 系统公告
     */
    String NOTICE = "systemMessage";

    /**
     * 关注主播
     */
    String FORCE = "focusPerson";

    /**
     * 代发直播间广播
     */
    String SHARE_LIVE = "shareLive";

    /**
     * 拍卖
     */
    String AUCTION = "groupchat";

    String AWARDS = "awards";

    /**
     * 直播间打赏
     */
    String LIVE_PAYMENT = "payment";
}
