/*
 * Mute durations in seconds, which ForbidUtils.getForbidText switches on; for example, 120 * 60
 * gives 7200.
 */
package com.nortatec.lib.live.common;

public interface ForbidType {

    /**
     * 5分钟禁言
     */
    int FIVE_FORBID = 5 * 60;

    /**
     * 半小时禁言
     */
    int HALF_HOUR_FORBID = 30 * 60;

    /**
     * 2小时禁言
     */
    int TWO_HOUR_FORBID = 120 * 60;

    /**
     * 3小时禁言
     */
    int THREE_HOUR_FORBID = 180 * 60;

    /**
     * 1周禁言
     */
    int ONE_WEEK_FORBID = 7 * 24 * 60 * 60;
}
