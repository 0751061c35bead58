/*
 * Messaging contract for main-thread use. It registers listeners, clears unread state, opens
 * chats, sends text to a contact, and observes messages for a lifecycle owner through a callback.
 * It also supplies the notifier customization and the activity class used for notifications.
 */
package com.lib.base.service;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.MainThread;
import androidx.lifecycle.LifecycleOwner;

import com.lib.base.callback.CommonCallbackImp;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;

@MainThread
public interface MessageService {
    void registerMessageListeners();

    void clearUnread();

    void openChat(Context context, String personId);

    void openChatWithTag(Context context, String sessionId, String currentUseInfo);

    void sendMessage(String contact_id, String content);
    // get the custom notification bar
    MessageNotifierCustomization getNotifierCustomization();
    // get notification activity
    Class<? extends Activity> getNotificationActivity();
    //observeMessages
    void observeMessages(LifecycleOwner owner,CommonCallbackImp callback);
}
