/*
 * A pull-down header for chat history that shows only a small spinner.
 */
package com.nortatec.module.message.refresh;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 聊天记录下拉头部：居中的加载圈
 */
public class ChatRefreshHeader extends SimpleComponent implements RefreshHeader {

    public ChatRefreshHeader(Context context) {
        super(context, null, 0);
        // LayoutParams resolves to RelativeLayout's, as addRule shows, so the spinner is centred
        // in the header.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall), params);
    }
}
