/*
 * Lets click handlers implement doClick while any click that arrives less than 500 ms after the
 * last accepted one is dropped.
 */
package com.lib.base.listener;

import android.os.SystemClock;
import android.view.View;

public interface DebounceOnClickListener extends View.OnClickListener {
    /**
     * Slot 0 starts at zero, so the first click is accepted as soon as elapsedRealtime exceeds 500
     * ms.
     */
    long[] lastClickTimes = new long[2];

    void doClick(View v);

    /**
     * 通过防抖检查才执行 doClick
     */
    @Override
    default void onClick(View v) {
        if (isDebounced()) {
            doClick(v);
        }
    }

    /**
     * 距上次放行的点击不少于 500ms 时放行（所有实现共用一个时间）
     */
    default boolean isDebounced() {
        long now = SystemClock.elapsedRealtime();
        // Example: last accepted click at 10,000 ms and a new click at 10,300 gives 300 < 500, so
        // it is rejected and the stored time is unchanged; the window runs from the accepted
        // click.
        if (now - lastClickTimes[0] < 500) {
            return false;
        }
        lastClickTimes[0] = now;
        return true;
    }
}
