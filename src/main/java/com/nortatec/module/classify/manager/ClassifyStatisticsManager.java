/*
 * Sends statistics for the category module to StatisticsManager, always tagging them with the
 * module name "category". trackClick and reportEvent forward to onEvent, which logs a click with
 * the page parameter fixed to "{}". report logs a click with a caller-supplied page parameter, and
 * trackEvent logs an event of type LOAD.
 */
package com.nortatec.module.classify.manager;

import com.nortatec.statistics.StatisticsManager;

/**
 * 分类模块埋点
 */
public class ClassifyStatisticsManager {
    private static final String MODULE = "category";

    /**
     * 点击事件
     */
    public static void onEvent(String page, String event, String eventParam) {
        StatisticsManager.logClick(MODULE, page, "{}", event, eventParam);
    }

    public static void trackClick(String page, String event, String eventParam) {
        onEvent(page, event, eventParam);
    }

    public static void reportEvent(String page, String event, String eventParam) {
        onEvent(page, event, eventParam);
    }

    /**
     * 带页面参数的点击事件
     */
    public static void report(String page, String pageParam, String event, String eventParam) {
        StatisticsManager.logClick(MODULE, page, pageParam, event, eventParam);
    }

    /**
     * 页面访问
     */
    public static void trackEvent(String page, String pageParam, String event, String eventParam) {
        StatisticsManager.logEvent(MODULE, page, pageParam, event, eventParam, StatisticsManager.EventType.LOAD);
    }
}
