/*
 * Holder for delegate type 4, status "noFocusLive", adding nothing to BaseViewHolder.
 */
package com.nortatec.module.home.adapter.viewholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 暂无关注的直播
 *
 */
public class NoFocusViewHolder extends BaseViewHolder {

    public NoFocusViewHolder(View view) {
        super(view);
    }
}
