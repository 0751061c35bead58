/*
 * Stacks a content view built by the subclass under a full-size status text and switches between
 * them by state. Tapping the status text calls startLoading, which shows the loading text and then
 * asks the subclass to reload through onReload. The subclass reports the outcome by calling
 * setState.
 */
package com.nortatec.module.classify.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nortatec.module.classify.R;

/**
 * 内容外包一层状态：加载中、空、正常、网络错误。错误或空状态下点击重新加载
 */
public abstract class FlexibleLayout extends FrameLayout {

    public enum State {
        Loading, Empty, Normal, NetWorkError
    }

    private final View contentView;
    private final TextView statusView;

    public FlexibleLayout(Context context) {
        super(context);
        contentView = createContentView();
        addView(contentView);
        statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER);
        statusView.setOnClickListener(v -> startLoading());
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract ViewGroup createContentView();

    public abstract void onReload();

    public void startLoading() {
        setState(State.Loading);
        onReload();
    }

    public void setState(State state) {
        // Normal shows only the content. Every other state keeps the content INVISIBLE, so it
        // keeps its size, and shows the text: Empty gives no_data, NetWorkError gives no_network.
        contentView.setVisibility(state == State.Normal ? VISIBLE : INVISIBLE);
        statusView.setVisibility(state == State.Normal ? GONE : VISIBLE);
        statusView.setText(state == State.Loading ? R.string.classify_loading
                : state == State.Empty ? R.string.no_data : R.string.no_network);
    }
}
