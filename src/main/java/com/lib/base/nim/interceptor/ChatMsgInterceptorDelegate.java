/*
 * Keeps a registry of chat-message interceptors keyed by name and asks them whether an incoming
 * message should be dropped. Interceptors are registered with addInterceptor and removed by name,
 * and the receive observer calls shouldIntercept for each message. The registry is a static map,
 * so every reference to this delegate shares it.
 */
package com.lib.base.nim.interceptor;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 单聊消息拦截器代理类
 *
 */
public class ChatMsgInterceptorDelegate {

    /**
     * HashMap iteration order is unspecified, so interceptors are not consulted in the order they
     * were registered.
     */
    public static Map<String, ChatMsgInterceptor> interceptors = new HashMap<>();

    private ChatMsgInterceptorDelegate() {}

    public static class InstanceHolder{
        public static final ChatMsgInterceptorDelegate instance = new ChatMsgInterceptorDelegate();
    }

    public static ChatMsgInterceptorDelegate getInstance() {
        return ChatMsgInterceptorDelegate.InstanceHolder.instance;
    }

    /**
     * 新增拦截器
     */
    public boolean addInterceptor(String name, ChatMsgInterceptor interceptor) {
        // Empty names, null interceptors and names already taken are rejected. A duplicate keeps
        // the existing interceptor and returns false.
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
        if (interceptors.containsKey(name)) {
            interceptors.remove(name);
        }
    }

    /**
     * 删除所有拦截器
     */
    public void removeAllInterceptors() {
        interceptors.clear();
    }

    /**
     * 是否应当拦截
     */
    public boolean shouldIntercept(IMMessage message) {
        boolean block = false;

        if (interceptors != null && interceptors.size() > 0) {
            for (ChatMsgInterceptor interceptor : interceptors.values()) {
                // The first interceptor that both picks and blocks the message ends the loop, and
                // later interceptors are not asked. With no interceptors, the result is false.
                if (interceptor.isInterceptable(message)) {
                    if (interceptor.shouldBlock(message)) {
                        block = true;
                        break;
                    }
                }
            }
        }
        return block;
    }
}
