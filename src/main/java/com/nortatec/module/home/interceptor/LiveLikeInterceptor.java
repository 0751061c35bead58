/*
 * Picks out chat-room custom messages whose attachment reports the type "like", parses their body
 * into a LikeBean and posts it on the live bus as a like event. isInterceptable is the filter and
 * shouldBlock does the work. shouldBlock casts the attachment to CustomAttachment without
 * checking, so it must only be called for messages that isInterceptable accepted.
 */
package com.nortatec.module.home.interceptor;

import com.nortatec.lib.live.bean.LikeBean;
import com.lib.base.livedatabus.Event;
import com.lib.base.livedatabus.LiveBusUtils;
import com.lib.base.nim.custom.CustomAttachment;
import com.lib.base.nim.interceptor.ChatRoomMsgInterceptor;
import com.lib.base.utils.JSONUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/**
 * 聊天室 点赞消息拦截
 */
public class LiveLikeInterceptor implements ChatRoomMsgInterceptor {

    public static final String TAG = "LiveLikeInterceptor";

    /**
     * A single Event instance is reused for every like, and each post overwrites its data before
     * sending.
     */
    public Event<LikeBean> likeEvent = new Event<>("EVENT_CHAT_ROOM_LIKE");

    @Override
    public boolean isInterceptable(ChatRoomMessage msg) {
        //拦截点赞消息
        if (msg != null && msg.getMsgType() != null && msg.getMsgType() == MsgTypeEnum.custom) {
            // The cast is reached only for custom-type messages, after the null checks on the
            // message and its type.
            CustomAttachment customAttachment = (CustomAttachment) msg.getAttachment();
            if (customAttachment != null) {
                if ("like".equals(customAttachment.getMessageType())) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean shouldBlock(ChatRoomMessage msg) {
        CustomAttachment attachment = (CustomAttachment) msg.getAttachment();
        LikeBean likeBean = JSONUtils.parseObject(attachment.getMessageBody(), LikeBean.class);
        if (likeBean != null) {
            likeEvent.setData(likeBean);
            LiveBusUtils.post(likeEvent);
        }

        // Returns true even when the body fails to parse and nothing is posted, so such a message
        // is still reported as blocked.
        return true;
    }
}
