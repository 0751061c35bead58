/*
 * Holder for delegate type 1, status "waitting", adding nothing to BaseViewHolder.
 */
package com.nortatec.module.home.adapter.viewholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 直播预览类型
 */
public class LivePreViewHolder extends BaseViewHolder {

    public LivePreViewHolder(View view) {
        super(view);
    }
}
