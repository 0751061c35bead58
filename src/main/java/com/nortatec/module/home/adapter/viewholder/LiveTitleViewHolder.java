/*
 * Holder for delegate type 3, status "cusLiveTitle", adding nothing to BaseViewHolder.
 */
package com.nortatec.module.home.adapter.viewholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 分类标题
 */
public class LiveTitleViewHolder extends BaseViewHolder {

    public LiveTitleViewHolder(View view) {
        super(view);
    }
}
