/*
 * Holds member-join welcome bodies in an unbounded LinkedBlockingDeque behind synchronized
 * methods. offer admits only bodies whose type equals MEMBER_IN and appends them at the tail. poll
 * takes from the head, so welcomes come out in arrival order.
 */
package com.nortatec.lib.live.queue;

import static com.nortatec.lib.live.common.ChatRoomMsgMemberType.MEMBER_IN;

import com.nortatec.lib.live.bean.CustomWelcomeBody;

import java.util.concurrent.LinkedBlockingDeque;

public class LiveWelcomeQueue {
    public LinkedBlockingDeque<CustomWelcomeBody> queue;

    public LiveWelcomeQueue() {
        queue = new LinkedBlockingDeque<>();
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
    public synchronized CustomWelcomeBody poll() {
        CustomWelcomeBody customWelcomeBody = queue.poll();
        // An empty deque makes poll return null.
        while (customWelcomeBody == null && queue.size() != 0) {
            customWelcomeBody = queue.poll();
        }
        return customWelcomeBody;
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
    public synchronized boolean offer(CustomWelcomeBody customWelcomeBody) {
        // A null body or any type other than MEMBER_IN is rejected with false, and nothing is
        // queued.
        if (customWelcomeBody == null || !MEMBER_IN.equals(customWelcomeBody.getType())) {
            return false;
        }
        return queue.offer(customWelcomeBody);
    }
}
