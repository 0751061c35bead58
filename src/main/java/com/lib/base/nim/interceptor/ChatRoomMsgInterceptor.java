/*
 * Filter contract for chat-room messages: isInterceptable picks which messages to judge, and
 * shouldBlock decides whether a picked message is dropped.
 */
package com.lib.base.nim.interceptor;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/**
 * 聊天室消息拦截器接口
 *
 */
public interface ChatRoomMsgInterceptor {

    boolean isInterceptable(ChatRoomMessage message);

    boolean shouldBlock(ChatRoomMessage message);
}
