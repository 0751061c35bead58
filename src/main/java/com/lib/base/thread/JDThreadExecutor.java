/*
 * Shared general-purpose pool reached through a double-checked-locking singleton; execute hands
 * tasks to it and swallows rejections. Threads come from the default JDThreadFactory. All of them,
 * core threads included, exit after 30 idle seconds.
 */
package com.lib.base.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JDThreadExecutor {
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Keeps between 2 and 4 core threads. With 8 CPUs, min(7, 4) gives 4; with 2 CPUs, max(2, 1)
     * gives 2. maxPoolSize is then 17 or 5.
     */
    public static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    public static final int maxPoolSize = cpuCount * 2 + 1;
    public ThreadPoolExecutor threadPool;
    /**
     * Static, so every JDThreadExecutor shares this 128-slot queue. Threads above the core count
     * start only once it is full.
     */
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(128);

    public static volatile JDThreadExecutor instance;

    public static JDThreadExecutor getInstance() {
        if (instance == null) {
            synchronized (JDThreadExecutor.class) {
                if (instance == null) {
                    instance = new JDThreadExecutor();
                }
            }
        }
        return instance;
    }

    public JDThreadExecutor() {
        threadPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 30, TimeUnit.SECONDS, workQueue, JDThreadFactory.DEFAULT_FACTORY.factory);
        threadPool.allowCoreThreadTimeOut(true);
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    /**
     * When the queue is full and all maxPoolSize threads are busy, the pool throws
     * RejectedExecutionException. It is printed here and the task is dropped.
     */
    public void execute(Runnable runnable) {
        try {
            threadPool.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
