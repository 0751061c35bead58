/*
 * Target that JDWeakHandler forwards main-thread messages to while the target is still reachable.
 */
package com.lib.base.handler;

import android.os.Message;

/**
 * 接收 JDWeakHandler 转发的消息
 */
public interface JDHandlerInterface {

    void handleMessage(Message msg);
}
