/*
 * Keeps a registry of chat-room message interceptors keyed by name and asks them whether an
 * incoming chat-room message should be dropped. Registration goes through addInterceptor and
 * removeInterceptor, and the chat-room receive observer calls shouldIntercept for each message.
 * The map is static, so the singleton and any other reference share the same registry.
 */
package com.lib.base.nim.interceptor;

import android.text.TextUtils;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天室消息拦截器代理类
 *
 */
public class ChatRoomMsgInterceptorDelegate {

    /**
     * HashMap iteration order is unspecified, so interceptors are not consulted in registration
     * order.
     */
    public static Map<String, ChatRoomMsgInterceptor> interceptors = new HashMap<>();

    private ChatRoomMsgInterceptorDelegate() {
    }

    public static class InstanceHolder {
        public static final ChatRoomMsgInterceptorDelegate instance = new ChatRoomMsgInterceptorDelegate();
    }

    public static ChatRoomMsgInterceptorDelegate getInstance() {
        return ChatRoomMsgInterceptorDelegate.InstanceHolder.instance;
    }

    /**
     * 新增拦截器
     */
    public boolean addInterceptor(String name, ChatRoomMsgInterceptor interceptor) {
        // A name must be non-empty and unused, and the interceptor must be non-null. Otherwise the
        // call returns false and the map is unchanged.
        if (!TextUtils.isEmpty(name) && interceptor != null && !interceptors.containsKey(name)) {
            interceptors.put(name, interceptor);
            return true;
        }
        return false;
    }

    /**
     * 删除拦截器
     */
    public void removeInterceptor(String name) {
        if (interceptors != null && interceptors.containsKey(name)) {
            interceptors.remove(name);
        }
    }

    /**
     * 删除所有拦截器
     */
    public void removeAllInterceptors() {
        if (interceptors != null) {
            interceptors.clear();
        }
    }

    /**
     * 是否应当拦截
     */
    public boolean shouldIntercept(ChatRoomMessage message) {
        boolean block = false;

        if (interceptors != null && interceptors.size() > 0) {
            for (ChatRoomMsgInterceptor item : interceptors.values()) {
                // The message is blocked as soon as one interceptor both picks and blocks it; the
                // break skips the rest. For example, if A picks but does not block and B blocks,
                // the result is true once B is reached.
                if (item.isInterceptable(message)) {
                    if (item.shouldBlock(message)) {
                        block = true;
                        break;
                    }
                }
            }
        }
        return block;
    }
}
