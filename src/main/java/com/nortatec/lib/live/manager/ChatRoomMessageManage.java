/*
 * Builds CustomMessageBody objects for the live chat room, either from a user's typed type and
 * content plus their profile or from a stored history record, and tells whether a message group
 * string belongs to the handled set. Both factory methods return null rather than a body when
 * required input is missing, so callers must null-check the result before queuing or showing it.
 */
package com.nortatec.lib.live.manager;

import static com.nortatec.lib.live.common.ChatRoomCusMsgType.AUCTION;
import static com.nortatec.lib.live.common.ChatRoomCusMsgType.AWARDS;
import static com.nortatec.lib.live.common.ChatRoomCusMsgType.FORCE;
import static com.nortatec.lib.live.common.ChatRoomCusMsgType.LIVE_PAYMENT;
import static com.nortatec.lib.live.common.ChatRoomCusMsgType.NOTICE;
import static com.nortatec.lib.live.common.ChatRoomCusMsgType.SHARE_LIVE;

import android.text.TextUtils;

import com.nortatec.lib.live.bean.CustomMessageBody;
import com.nortatec.lib.live.bean.HistoryBean;
import com.nortatec.lib.live.bean.UserInfoBean;
import com.nortatec.lib.live.common.MsgSource;

public class ChatRoomMessageManage {

    public static boolean isSupportedType(String msgGroup) {
        // Constants are called with equals, so a null or unknown group returns false; the literal
        // "relate" is also accepted, though no ChatRoomCusMsgType constant holds it.
        return AUCTION.equals(msgGroup) ||
                SHARE_LIVE.equals(msgGroup) ||
                FORCE.equals(msgGroup) ||
                "relate".equals(msgGroup) ||
                LIVE_PAYMENT.equals(msgGroup) ||
                NOTICE.equals(msgGroup) ||
                AWARDS.equals(msgGroup);
    }

    public static CustomMessageBody createUserMessage(String type, String content,
                                                      UserInfoBean userInfo) {
        // A null profile or an empty type or content yields null rather than an exception.
        if (userInfo == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(content)) {
            return null;
        }
        CustomMessageBody chatRoomBody = new CustomMessageBody();
        chatRoomBody.setType(type);
        chatRoomBody.setContent(content);
        chatRoomBody.setUsername(userInfo.getName());
        // The uid is turned into a string by concatenation, so 42 becomes "42".
        chatRoomBody.setUserId(userInfo.getUid() + "");
        // Any isServer value other than SOURCE_WEB (0), such as 1 or 2, is stored as SOURCE_APP.
        chatRoomBody.setMsgSource(userInfo.getIsServer() == MsgSource.SOURCE_WEB ?
                MsgSource.SOURCE_WEB : MsgSource.SOURCE_APP);
        chatRoomBody.setMsgSendSource(1);
        return chatRoomBody;
    }

    public static CustomMessageBody createHistoryMessage(HistoryBean historyBean) {
        // Only the record and its content are checked; all other fields are copied without checks.
        if (historyBean == null || TextUtils.isEmpty(historyBean.getContent())) {
            return null;
        }

        CustomMessageBody customMessageBody = new CustomMessageBody();
        customMessageBody.setType(historyBean.getMsgGroup());
        customMessageBody.setContent(historyBean.getContent());
        customMessageBody.setUsername(historyBean.getFromNick());
        customMessageBody.setUserId(historyBean.getUid() + "");
        customMessageBody.setMsgSource(historyBean.getMsgSource());
        customMessageBody.setMsgSendSource(historyBean.getMsgSendSource());
        customMessageBody.setUserCode(historyBean.getFromAccount());
        customMessageBody.setAvatar(historyBean.getAvatar());
        return customMessageBody;
    }
}
