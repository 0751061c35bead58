/*
 * Holder for delegate type 0, status "going", adding nothing to BaseViewHolder.
 */
package com.nortatec.module.home.adapter.viewholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 直播中类型
 */
public class LivingViewHolder extends BaseViewHolder {

    public LivingViewHolder(View view) {
        super(view);
    }
}
