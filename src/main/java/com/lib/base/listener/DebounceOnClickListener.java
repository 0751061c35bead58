package com.lib.base.listener;

import android.view.View;

public interface DebounceOnClickListener extends View.OnClickListener {
    /**
     * Interface fields are implicitly static and final, so every implementation shares this one
     * array; only its contents can change.
     */
    long[] lastClickTimes = new long[2];

    void doClick(View v);

    boolean isDebounced();
}
