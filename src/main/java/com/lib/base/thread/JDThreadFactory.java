/*
 * Creates named, non-daemon, normal-priority threads for the pools in this package, numbering them
 * per factory. The shared instance lives in the DEFAULT_FACTORY holder and is built when that
 * class is first used.
 */
package com.lib.base.thread;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class JDThreadFactory implements ThreadFactory {

    /**
     * SecurityManager的线程组
     */
    public final ThreadGroup group;
    /**
     * Starts at 1, so threads are named "JDThreadFactory#1", "JDThreadFactory#2" and so on.
     */
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public final String namePrefix;

    /**
     * 默认的工厂
     */
    public static class DEFAULT_FACTORY {
        public final static JDThreadFactory factory = new JDThreadFactory("JDThreadFactory");
    }

    /**
     * Creates a new {@link JDThreadFactory} object.
     * 构造函数
     *
     * @param namePrefix 工厂名前缀
     */
    public JDThreadFactory(String namePrefix) {
        SecurityManager s = System.getSecurityManager();
        // The group is captured once at construction: from the security manager if one is
        // installed, otherwise from the constructing thread.
        group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        this.namePrefix = namePrefix + "#";
    }

    @Override
    public synchronized Thread newThread(@NonNull Runnable r) {
        /* 创建新线程 */
        Thread thread = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
        // A new Thread inherits daemon status and priority from the thread that calls newThread,
        // so both are reset here. The stack size of 0 leaves the size to the VM.
        if (thread.isDaemon()) {
            /* 设置为非后台线程 */
            thread.setDaemon(false);
        }
        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            /* 设置为默认优先级 */
            thread.setPriority(Thread.NORM_PRIORITY);
        }
        return thread;
    }
}
