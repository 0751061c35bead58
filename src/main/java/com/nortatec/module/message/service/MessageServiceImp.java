/*
 * Serves other modules' requests into messaging. It starts message observation, clears the badge,
 * routes to the chat page and pushes name or avatar changes to NIM. For notifications, the body
 * and the ticker share getNotifyText, which takes the text from the parsed message body.
 * observeMessages reports the NIM total unread count plus the server's unread total.
 */
package com.nortatec.module.message.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.lib.base.base.Applications;
import com.lib.base.callback.CommonCallbackImp;
import com.lib.base.manager.AppNotificationManager;
import com.lib.base.manager.AppUserManager;
import com.lib.base.nim.observe.ReceiveMessageObserver;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterUtils;
import com.lib.base.service.MessageService;
import com.lib.base.utils.JSONUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.message.activity.MessageChatActivity;
import com.nortatec.module.message.http.model.MessageChatModel;
import com.nortatec.module.message.http.model.MessageContentModel;
import com.nortatec.module.message.http.model.MessageUnReadModel;
import com.nortatec.module.message.manager.MessageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息模块对外服务
 */
public class MessageServiceImp implements MessageService {

    /**
     * 主界面关闭后继续接收单聊消息，供聊天界面使用
     */
    @Override
    public void registerMessageListeners() {
        // Observation starts only for a logged-in user, and otherwise the call does nothing.
        if (AppUserManager.getInstance().isLoggedIn()) {
            ReceiveMessageObserver.getInstance().observe();
        }
    }

    /**
     * 清除通知栏的消息通知与桌面角标
     */
    @Override
    public void clearUnread() {
        // Uses the application context, so the caller needs no activity.
        AppNotificationManager.clearBadge(Applications.getContext());
    }

    /**
     * 联系随机客服，可附带商品、订单卡片
     */
    @Override
    public void openChat(Context context, String cardInfo) {
        // Without an accid, only the card info is passed to the chat page.
        RouterUtils.builder().put("cardInfo", cardInfo).navigate(context, RouterConfig.Message.messageChatUrl);
    }

    /**
     * 与指定云信账号聊天
     */
    @Override
    public void openChatWithTag(Context context, String accid, String cardInfo) {
        RouterUtils.builder().put("accid", accid).put("cardInfo", cardInfo).navigate(context, RouterConfig.Message.messageChatUrl);
    }

    /**
     * 用户修改昵称或头像后同步到云信
     */
    @Override
    public void sendMessage(String name, String avatar) {
        // Only non-empty values are sent, and if both are empty no update is made.
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            fields.put(UserInfoFieldEnum.Name, name);
        }
        if (!TextUtils.isEmpty(avatar)) {
            fields.put(UserInfoFieldEnum.AVATAR, avatar);
        }
        if (!fields.isEmpty()) {
            NIMClient.getService(UserService.class).updateUserInfo(fields);
        }
    }

    @Override
    public MessageNotifierCustomization getNotifierCustomization() {
        return new MessageNotifierCustomization() {
            @Override
            public String makeNotifyContent(String nick, IMMessage message) {
                return getNotifyText(message);
            }

            @Override
            public String makeTicker(String nick, IMMessage message) {
                // The ticker is the nickname, a colon, then the same text as the notification
                // body.
                return nick + ": " + getNotifyText(message);
            }
        };
    }

    /**
     * 通知显示的内容：消息体中的文字（图片、语音等为"[图片]"之类）
     */
    public static String getNotifyText(IMMessage message) {
        MessageChatModel chat = MessageManager.parseChatMessage(message);
        // Falls back to the raw NIM message content when no chat model or content model is parsed.
        MessageContentModel content = chat == null ? null : JSONUtils.parseObject(chat.getMessageBody().getMsgContent(), MessageContentModel.class);
        return content != null ? content.getContent() : message.getContent();
    }

    @Override
    public Class<? extends Activity> getNotificationActivity() {
        return MessageChatActivity.class;
    }

    /**
     * 未读总数（云信会话未读 + 消息中心未读）回调一次给 callback
     */
    @Override
    public void observeMessages(LifecycleOwner owner, CommonCallbackImp callback) {
        if (!AppUserManager.getInstance().isLoggedIn()) {
            // Logged-out users get 0 at once, and no request is made.
            callback.onSuccess(0);
            return;
        }
        // A service instance is built on each call, and owner's lifecycle governs the observation.
        HttpManager.getInstance().createRetrofit().create(com.nortatec.module.message.http.MessageService.class)
                .getUnread().observe(owner, new ResponseObserver<MessageUnReadModel>() {
            @Override
            public void onSuccess(String msg, MessageUnReadModel model) {
                // Adds the NIM total to the server total, so 3 + 5 gives 8, and a null model
                // counts as 0.
                callback.onSuccess(NIMSDK.getMsgService().getTotalUnreadCount() + (model == null ? 0 : model.getTotal()));
            }

            @Override
            public void onError(String msg) {
                // On error or failure the NIM count alone is reported, so the callback still gets
                // a value.
                callback.onSuccess(NIMSDK.getMsgService().getTotalUnreadCount());
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onSuccess(NIMSDK.getMsgService().getTotalUnreadCount());
            }
        });
    }
}
