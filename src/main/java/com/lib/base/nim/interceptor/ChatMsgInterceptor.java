/*
 * Filter contract for one-to-one chat messages: isInterceptable picks which messages to judge, and
 * shouldBlock decides whether a picked message is dropped.
 */
package com.lib.base.nim.interceptor;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 单聊消息拦截器接口
 *
 */
public interface ChatMsgInterceptor {

    boolean isInterceptable(IMMessage message);

    boolean shouldBlock(IMMessage message);

}
