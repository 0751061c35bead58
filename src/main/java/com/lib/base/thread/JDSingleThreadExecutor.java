/*
 * Wraps a one-thread pool with an unbounded queue, so tasks run one at a time in submission order.
 * The thread ends after 10 idle seconds, and a new one starts for the next task.
 */
package com.lib.base.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JDSingleThreadExecutor {
    public ThreadPoolExecutor executor;

    public JDSingleThreadExecutor() {
        executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), JDThreadFactory.DEFAULT_FACTORY.factory);
        executor.allowCoreThreadTimeOut(true);
    }
}
