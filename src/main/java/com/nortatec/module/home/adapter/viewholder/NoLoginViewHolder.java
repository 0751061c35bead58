/*
 * Holder for delegate type 5, status "noLogin", adding nothing to BaseViewHolder.
 */
package com.nortatec.module.home.adapter.viewholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 未登录类型
 *
 */
public class NoLoginViewHolder extends BaseViewHolder {

    public NoLoginViewHolder(View view) {
        super(view);
    }
}
