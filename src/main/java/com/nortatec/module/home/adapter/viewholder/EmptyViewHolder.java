/*
 * Holder for delegate type 6, status "empty", adding nothing to BaseViewHolder.
 */
package com.nortatec.module.home.adapter.viewholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 空白类型
 */
public class EmptyViewHolder extends BaseViewHolder {

    public EmptyViewHolder(View view) {
        super(view);
    }
}
