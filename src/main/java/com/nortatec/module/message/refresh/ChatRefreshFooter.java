/*
 * A refresh footer with no content of its own, so reaching the end of the chat list shows nothing.
 */
package com.nortatec.module.message.refresh;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 聊天列表底部：没有更多数据，不显示内容
 */
public class ChatRefreshFooter extends SimpleComponent implements RefreshFooter {

    public ChatRefreshFooter(Context context) {
        super(context, null, 0);
    }
}
