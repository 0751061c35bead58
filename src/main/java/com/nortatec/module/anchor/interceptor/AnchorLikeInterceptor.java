/*
 * Turns chat-room like messages into bus events. isInterceptable accepts only custom-type messages
 * whose attachment reports the message type "like". shouldBlock then parses that attachment's body
 * into a LikeBean and posts it through LiveBusUtils under the chat-room like event. shouldBlock
 * casts and reads the attachment without null checks, so it relies on being called only for
 * messages that passed isInterceptable.
 */
package com.nortatec.module.anchor.interceptor;

import com.nortatec.lib.live.bean.LikeBean;
import com.lib.base.livedatabus.Event;
import com.lib.base.livedatabus.LiveBusUtils;
import com.lib.base.nim.custom.CustomAttachment;
import com.lib.base.nim.interceptor.ChatRoomMsgInterceptor;
import com.lib.base.utils.JSONUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/**
 * 主播点赞拦截器
 *
 */

public class AnchorLikeInterceptor implements ChatRoomMsgInterceptor {
    public final static String TAG = "AnchorLikeInterceptor";

    /**
     * One event instance is reused for every post; each like overwrites its data just before
     * posting.
     */
    private Event<LikeBean> likeEvent = new Event<>("EVENT_CHAT_ROOM_LIKE");


    @Override
    public boolean isInterceptable(ChatRoomMessage message) {
        boolean intercept = false;
        if (message != null) {
            if (message.getMsgType() != null) {
                if (message.getMsgType() == MsgTypeEnum.custom) {
                    CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                    if (customAttachment != null) {
                        intercept = "like".equals(customAttachment.getMessageType());
                    }
                }
            }
        }
        return intercept;
    }

    @Override
    public boolean shouldBlock(ChatRoomMessage message) {
        CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
        LikeBean likeBean = JSONUtils.parseObject(customAttachment.getMessageBody(), LikeBean.class);
        if (likeBean != null) {
            likeEvent.setData(likeBean);
            LiveBusUtils.post(likeEvent);
        }
        // Returns true whether or not the body parsed into a LikeBean.
        return true;
    }
}
