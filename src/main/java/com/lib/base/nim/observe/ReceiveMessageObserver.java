/*
 * Singleton that receives batches of chat messages once observe has registered it with the SDK
 * message observer. It removes every message the shared chat interceptor delegate blocks and posts
 * the remaining batch on the live data bus. The add and remove interceptor methods forward to that
 * delegate's static registry, so they affect every user of it.
 */
package com.lib.base.nim.observe;

import com.lib.base.livedatabus.Event;
import com.lib.base.livedatabus.LiveBusUtils;
import com.lib.base.nim.interceptor.ChatMsgInterceptor;
import com.lib.base.nim.interceptor.ChatMsgInterceptorDelegate;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Iterator;
import java.util.List;

/**
 * 消息监听
 *
 */
public class ReceiveMessageObserver implements IMObserverInterface, Observer<List<IMMessage>> {

    public static class InstanceHolder {
        public static final ReceiveMessageObserver instance = new ReceiveMessageObserver();
    }

    public static ReceiveMessageObserver getInstance() {
        return InstanceHolder.instance;
    }

    public static ChatMsgInterceptorDelegate interceptorDelegate = ChatMsgInterceptorDelegate.getInstance();

    public boolean addInterceptors(String name, ChatMsgInterceptor interceptor) {
        return interceptorDelegate != null && interceptorDelegate.addInterceptor(name, interceptor);
    }

    public void removeInterceptors(String name) {
        if (interceptorDelegate != null) {
            interceptorDelegate.removeInterceptor(name);
        }
    }

    public void removeAllInterceptors() {
        if (interceptorDelegate != null) {
            interceptorDelegate.removeAllInterceptors();
        }
    }

    public void observe() {
        NIMSDK.getMsgServiceObserve().observeReceiveMessage(this, true);
    }

    public void unObserve() {
        NIMSDK.getMsgServiceObserve().observeReceiveMessage(this, false);
    }

    private ReceiveMessageObserver() {

    }

    public Event<List<IMMessage>> event = new Event<>("EVENT_SESSION_MESSAGE");

    @Override
    public void onEvent(List<IMMessage> messages) {
        if (messages == null) {
            return;
        }
        // Blocked messages are removed from the received list in place through the iterator, which
        // is the only way to remove elements during this loop without a
        // ConcurrentModificationException.
        Iterator iterator = messages.iterator();
        while (iterator.hasNext()) {
            IMMessage message = (IMMessage) iterator.next();
            //消息拦截器
            if (interceptorDelegate.shouldIntercept(message)) {
                iterator.remove();
            }

        }
        // For example, four messages with two blocked post a two-message list, and a fully blocked
        // batch posts nothing. The single Event instance has its data overwritten for each batch.
        if (!messages.isEmpty()) {
            event.setData(messages);
            LiveBusUtils.post(event);
        }
    }

}
