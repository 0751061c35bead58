/*
 * Configures app logging: builds a Logcat format with a fixed tag and no thread or method lines,
 * and registers it with LogUtils behind an on/off switch.
 */
package com.lib.base.log;

import androidx.annotation.Nullable;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.LogcatLogStrategy;
import com.orhanobut.logger.PrettyFormatStrategy;

public class LogManager {

    public static class InstanceHolder {
        public static final LogManager instance = new LogManager();
    }

    public static LogManager getInstance() {
        return LogManager.InstanceHolder.instance;
    }

    private LogManager() {
    }

    /**
     * Each call adds another adapter, so calling it twice prints every line twice.
     */
    public void init(boolean isShowLogDebug) {
        // 日志格式策略
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy
                .newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(0)
                .logStrategy(new LogcatLogStrategy())
                .tag("JadeSocial")
                .build();
        // 增加控制日志打印
        LogUtils.addAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                // The flag is captured once; every priority and tag is printed when it is true,
                // and nothing, errors included, when it is false.
                return isShowLogDebug;
            }
        });
    }
}
