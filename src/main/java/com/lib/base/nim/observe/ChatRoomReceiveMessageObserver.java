/*
 * Singleton that receives chat-room message batches once observe has registered it with the SDK.
 * It drops every message the shared chat-room interceptor delegate blocks and posts the rest of
 * the batch on the live data bus. The add and remove interceptor methods forward to that delegate,
 * so they change the same static registry that direct delegate calls use.
 */
package com.lib.base.nim.observe;

import com.lib.base.livedatabus.Event;
import com.lib.base.livedatabus.LiveBusUtils;
import com.lib.base.nim.interceptor.ChatRoomMsgInterceptor;
import com.lib.base.nim.interceptor.ChatRoomMsgInterceptorDelegate;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.Iterator;
import java.util.List;

/**
 * 接受聊天室消息观察者
 *
 */
public class ChatRoomReceiveMessageObserver implements IMObserverInterface, Observer<List<ChatRoomMessage>> {

    public static class InstanceHolder {
        public static final ChatRoomReceiveMessageObserver instance = new ChatRoomReceiveMessageObserver();
    }

    public static ChatRoomReceiveMessageObserver getInstance() {
        return ChatRoomReceiveMessageObserver.InstanceHolder.instance;
    }

    public static ChatRoomMsgInterceptorDelegate interceptorDelegate = ChatRoomMsgInterceptorDelegate.getInstance();

    /**
     * 新增消息拦截器
     */
    public boolean addInterceptors(String name, ChatRoomMsgInterceptor interceptor) {
        return interceptorDelegate != null && interceptorDelegate.addInterceptor(name, interceptor);
    }

    /**
     * 移除消息拦截器
     */
    public void removeInterceptors(String name) {
        if (interceptorDelegate != null) {
            interceptorDelegate.removeInterceptor(name);
        }
    }

    /**
     * 移除所有消息拦截器
     */
    public void removeAllInterceptors() {
        if (interceptorDelegate != null) {
            interceptorDelegate.removeAllInterceptors();
        }
    }

    public void observe() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(this, true);
    }

    public void unObserve() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(this, false);
    }

    private ChatRoomReceiveMessageObserver() {

    }

    public Event<List<ChatRoomMessage>> event = new Event<>("EVENT_CHAT_ROOM_RECEIVE_MESSAGE");

    @Override
    public void onEvent(List<ChatRoomMessage> list) {
        if (list == null) {
            return;
        }
        // Blocked messages are removed from the received list in place through the iterator,
        // because calling list.remove inside the loop would throw ConcurrentModificationException.
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ChatRoomMessage message = (ChatRoomMessage) iterator.next();
            //消息拦截器
            if (interceptorDelegate.shouldIntercept(message)) {
                iterator.remove();
            }

        }
        // For example, a batch of three with one blocked posts a two-message list, and if all
        // three are blocked nothing is posted. The same Event instance is reused, and its data is
        // overwritten on each batch.
        if (!list.isEmpty()) {
            event.setData(list);
            LiveBusUtils.post(event);
        }
    }

}
