/*
 * Holder for delegate type 2, status "playback", adding nothing to BaseViewHolder.
 */
package com.nortatec.module.home.adapter.viewholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 直播回放类型
 */
public class LiveBackViewHolder extends BaseViewHolder {

    public LiveBackViewHolder(View view) {
        super(view);
    }

}
