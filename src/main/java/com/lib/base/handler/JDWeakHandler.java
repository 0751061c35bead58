/*
 * Main-looper Handler that forwards each message to a weakly held target, so pending messages do
 * not keep the target alive; once the target is collected, its messages are silently dropped.
 */
package com.lib.base.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler，弱引用持有目标，目标回收后消息丢弃
 */
public class JDWeakHandler<T extends JDHandlerInterface> extends Handler {

    public WeakReference<T> targetRef;

    public JDWeakHandler(T target) {
        // Bound to the main looper whichever thread constructs it, so handleMessage always runs on
        // the UI thread.
        super(Looper.getMainLooper());
        this.targetRef = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        T target = targetRef.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
