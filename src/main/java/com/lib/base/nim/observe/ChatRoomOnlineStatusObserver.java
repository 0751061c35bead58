/*
 * Singleton that listens for chat-room online-status changes once observe has registered it with
 * the SDK. It republishes each non-null change on the live data bus under a fixed event name.
 * unObserve removes the registration, and the holder class creates the instance on first
 * getInstance.
 */
package com.lib.base.nim.observe;

import com.lib.base.livedatabus.Event;
import com.lib.base.livedatabus.LiveBusUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

/**
 * 聊天室在线状态变化观察者
 *
 */

public class ChatRoomOnlineStatusObserver implements IMObserverInterface , Observer<ChatRoomStatusChangeData> {

    public static class InstanceHolder {
        public static final ChatRoomOnlineStatusObserver instance = new ChatRoomOnlineStatusObserver();
    }

    public static ChatRoomOnlineStatusObserver getInstance() {
        return ChatRoomOnlineStatusObserver.InstanceHolder.instance;
    }

    public void observe() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(this, true);
    }

    public void unObserve() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(this, false);
    }

    private ChatRoomOnlineStatusObserver() {

    }

    /**
     * One Event object is reused for every notification, so each post replaces the data carried by
     * the previous one rather than creating a new event.
     */
    public Event<ChatRoomStatusChangeData> event = new Event<>("EVENT_CHAT_ROOM_ONLINE_STATUS");

    @Override
    public void onEvent(ChatRoomStatusChangeData data) {
        if (data != null) {
            event.setData(data);
            LiveBusUtils.post(event);
        }
    }
}
