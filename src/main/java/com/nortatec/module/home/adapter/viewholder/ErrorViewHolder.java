/*
 * Holder for delegate type 7, status "Error", adding nothing to BaseViewHolder.
 */
package com.nortatec.module.home.adapter.viewholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 错误类型
 */
public class ErrorViewHolder extends BaseViewHolder {

    public ErrorViewHolder(View view) {
        super(view);
    }
}
