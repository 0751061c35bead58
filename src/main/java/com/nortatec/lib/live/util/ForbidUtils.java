/*
 * Turns a mute into user-facing text from string resources. getForbidTips shows the time left
 * until the mute ends. Once the end time has passed, it defers to getForbidText, which names the
 * fixed duration from ForbidType.
 */
package com.nortatec.lib.live.util;

import android.content.Context;

import com.nortatec.lib.live.R;
import com.nortatec.lib.live.common.ForbidType;

public class ForbidUtils {
    /**
     * 获取禁言提示
     *
     * @param context 上下文
     * @param now     当前时间
     * @param endTime 结束时间
     * @param second  禁言秒数
     * @return  提示
     */
    public static String getForbidTips(Context context, long now, long endTime, int second) {
        String forbidTips;
        // Only a strictly later now takes this path; equal times fall through with diff 0 and show
        // the seconds text.
        if (now > endTime) {
            return getForbidText(context, second);
        }
        // The millisecond gap is truncated to whole seconds, so 90500 gives 90.
        int diff = (int) ((endTime - now) / 1000);
        int minute;
        int hour;
        int day;
        // At most 60 seconds, for example diff 45, uses the seconds text.
        if (diff <= 60) {
            forbidTips = context.getResources().getString(R.string.live_forbid_time_tips_second, diff);
        } else if (diff <= 60 * 60) {
            // Whole minutes only; 3600 seconds still lands here as 60 minutes.
            minute = diff / 60;
            forbidTips = context.getResources().getString(R.string.live_forbid_time_tips_minutes, minute);
        } else if (diff < 60 * 60 * 24) {
            hour = diff / 3600;
            minute = (diff % 3600) / 60;
            // For example, diff 5430 gives 1 hour and 30 minutes.
            forbidTips = context.getResources().getString(R.string.live_forbid_time_tips_hours, hour, minute);
        } else if (diff < 60 * 60 * 24 * 7) {
            day = diff / (60 * 60 * 24);
            hour = (diff % (60 * 60 * 24)) / 3600;
            // For example, diff 93600 gives 1 day and 2 hours.
            forbidTips = context.getResources().getString(R.string.live_forbid_time_tips_days, day, hour);
        } else {
            // Seven days or more remaining falls back to the generic muted text.
            forbidTips = context.getResources().getString(R.string.live_was_forbid);
        }
        return forbidTips;
    }

    /**
     * 获取禁言文案
     *
     * @param context 上下文
     * @param second  秒数
     * @return 文案
     */
    public static String getForbidText(Context context, int second) {
        int res;
        switch (second) {
            case ForbidType.FIVE_FORBID:
                res = R.string.live_forbid_five_minutes;
                break;
            case ForbidType.HALF_HOUR_FORBID:
                res = R.string.live_forbid_thirty_minutes;
                break;
            case ForbidType.TWO_HOUR_FORBID:
                res = R.string.live_forbid_two_hours;
                break;
            case ForbidType.THREE_HOUR_FORBID:
                res = R.string.live_forbid_three_hours;
                break;
            case ForbidType.ONE_WEEK_FORBID: {
                res = R.string.live_forbid_one_week;
                break;
            }
            default:
                // Any second count matching no ForbidType value gets the generic muted text.
                res = R.string.live_was_forbid;
                break;
        }
        return context.getResources().getString(res);
    }


}
