package com.nortatec.lib.live.handler;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Wraps a Handler that holds its Handler.Callback only by weak reference,
 * so queued messages do not keep the callback's owner from
 * getting garbage collected.
 */
public class WeakHandler {

    /**
     * All public methods delegate to this handler, so messages arrive on the thread whose Looper
     * was current when it was built.
     */
    @NonNull
    public final ExecHandler handler; //消息真正处理器封装
    @NonNull
    public Lock lock = new ReentrantLock();

    /**
     * With no callback, ExecHandler drops every message.
     */
    public WeakHandler() {
        new ChainedRef(this.lock, (Runnable) null);
        this.handler = new ExecHandler();
    }

    /**
     * Only a weak reference is kept. The caller must hold the callback strongly, or messages stop
     * being handled without any error.
     */
    public WeakHandler(@Nullable Handler.Callback callback) {
        new ChainedRef(this.lock, (Runnable) null);
        this.handler = new ExecHandler(new WeakReference(callback)); // Weak reference to Handler.Callback
    }

    /**
     * Pushes a message onto the end of the message queue after all pending messages
     * before the current time. It will be received in {link callback},
     * in the thread attached to this handler.
     *
     * @return boolean Whether the message was placed in to the message queue.
     */
    public final boolean sendMessage(@NonNull Message msg) {
        return this.handler.sendMessage(msg);
    }

    /**
     * Sends a Message containing only the what value.
     *
     * @return boolean Whether the message was placed in to the message queue.
     */
    public final boolean sendEmptyMessage(int what) {
        return this.handler.sendEmptyMessage(what);
    }

    /**
     * Sends a Message containing only the what value, to be delivered
     * after the specified amount of time elapses.
     *
     * @return boolean Whether the message was placed in to the message queue.
     */
    public final boolean sendEmptyMessageDelayed(int what, long delayMills) {
        return this.handler.sendEmptyMessageDelayed(what, delayMills);
    }

    /**
     * Removes a message and runnable from the queue.
     * <b>Any other reference to the messages (callback and obj pointers) will be removed as well.</b>
     *
     * @param token Any associated with the message Object used as a token (encapsulated in a message)
     *              to identify the message to be removed (optional)
     */
    public final void removeCallbacksAndMessages(@Nullable Object token) {
        this.handler.removeCallbacksAndMessages(token);
    }

    /**
     * Check if there are any pending posts of messages with code 'what' in the message queue.
     */
    public final boolean hasMessages(int what) {
        return this.handler.hasMessages(what);
    }

    public final Message obtainMessage() {
        return this.handler.obtainMessage();
    }

    /**
     * Runs its target through a weak reference and does nothing once the target has been
     * collected.
     */
    public static class WeakRunnable implements Runnable {
        public final WeakReference<Runnable> runnableRef;
        public final WeakReference<ChainedRef> chainedRef;

        public WeakRunnable(@NonNull WeakReference<Runnable> runnableRef, @NonNull WeakReference<ChainedRef> chainedRef) {
            super();
            this.runnableRef = runnableRef;
            this.chainedRef = chainedRef;
        }

        @Override
        public void run() {
            Runnable runnable = this.runnableRef.get();
            ChainedRef wr = this.chainedRef.get();
            if (wr != null) {
                // The node is unlinked before the target runs, so it leaves the chain even if the
                // target throws.
                wr.remove();
            }

            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Handler() binds to the calling thread's Looper, so construct this on a thread that has one.
     */
    public static class ExecHandler extends Handler {
        public final WeakReference<Callback> callbackRef;

        public ExecHandler(@NonNull WeakReference<Callback> wr) {
            super();
            this.callbackRef = wr;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Null only with the no-callback constructor; every message is then ignored.
            if (this.callbackRef == null) {
                return;
            }

            Callback callback = this.callbackRef.get();
            if (callback == null) {
                return;
            }

            callback.handleMessage(msg);
        }

        public ExecHandler() {
            super();
            this.callbackRef = null;
        }
    }

    public static class ChainedRef {
        @NonNull
        public final WeakRunnable runnable;
        @NonNull
        public Lock lock;
        @Nullable
        public ChainedRef next;
        @Nullable
        public ChainedRef previous;

        /**
         * Unlinks this node from its neighbours under the shared lock. A second call does nothing
         * because the links are cleared. The runnable is returned so the caller can also drop it
         * from the queue.
         */
        @NonNull
        public WeakRunnable remove() {
            this.lock.lock();
            try {

                if (this.next != null) {
                    this.next.previous = this.previous;
                }

                if (this.previous != null) {
                    this.previous.next = this.next;
                }

                this.next = null;
                this.previous = null;
            } finally {
                this.lock.unlock();
            }

            return this.runnable;
        }

        public ChainedRef(@NonNull Lock lock, @NonNull Runnable runnable) {
            super();
            this.lock = lock;
            // The runnable refers back to this node only weakly, so it does not keep the node
            // alive.
            this.runnable = new WeakRunnable(new WeakReference(runnable), new WeakReference(this));
        }
    }
}
