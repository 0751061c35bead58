/*
 * Wraps an unbounded LinkedBlockingQueue of chat message bodies behind synchronized methods, so
 * add, poll, size and clear never block the caller and each runs under the instance lock.
 */
package com.nortatec.lib.live.queue;

import com.nortatec.lib.live.bean.CustomMessageBody;

import java.util.concurrent.LinkedBlockingQueue;

public class ChatRoomMessageQueue {

    public LinkedBlockingQueue<CustomMessageBody> queue;

    public ChatRoomMessageQueue() {
        queue = new LinkedBlockingQueue<>();
    }

    /**
     * 清除队列
     */
    public synchronized void clear() {
        queue.clear();
    }

    /**
     * 取出
     */
    public synchronized CustomMessageBody poll() {
        CustomMessageBody chatRoomBody = queue.poll();
        // Retries while the queue still reports elements; an empty queue makes poll return null at
        // once.
        while (chatRoomBody == null && queue.size() != 0) {
            chatRoomBody = queue.poll();
        }
        return chatRoomBody;
    }

    /**
     * 队列大小
     */
    public synchronized int size() {
        return queue.size();
    }

    /**
     * 加入队列
     */
    public synchronized boolean add(CustomMessageBody chatRoomBody) {
        // On an unbounded LinkedBlockingQueue add returns true, and it throws NullPointerException
        // for a null body.
        return queue.add(chatRoomBody);
    }
}
