/*
 * Intercepts chat messages whose sender account IMMessageHelper.isLiveHelper accepts; a null
 * message is never intercepted. shouldBlock clears the unread count of the fixed P2P session
 * nortatec_live_helper rather than the sender's session, and always returns false.
 */
package com.nortatec.module.main.interceptor;

import com.lib.base.nim.helper.IMMessageHelper;
import com.lib.base.nim.interceptor.ChatMsgInterceptor;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 关于直播小助手帮助消息拦截器
 */
public class LiveHelperMessageInterceptor implements ChatMsgInterceptor {

    public static final String TAG = LiveHelperMessageInterceptor.class.getSimpleName();

    public LiveHelperMessageInterceptor() {
    }

    @Override
    public boolean isInterceptable(IMMessage msg) {
        if (msg == null) {
            return false;
        }
        return IMMessageHelper.isLiveHelper(msg.getFromAccount());
    }

    @Override
    public boolean shouldBlock(IMMessage msg) {
        //清除直播小助手的未读数
        NIMSDK.getMsgService().clearUnreadCount("nortatec_live_helper", SessionTypeEnum.P2P);
        return false;

    }
}
