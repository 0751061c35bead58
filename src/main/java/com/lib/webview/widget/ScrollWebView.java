/*
 * WebView that reports each scroll change to a single listener, together with whether a finger is
 * on the view. onTouchEvent updates the touch state from every event, and onScrollChanged passes
 * along the latest state, so scrolling that continues after the finger lifts reports idle.
 */
package com.lib.webview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 回调滚动位置与状态的 WebView
 */
public class ScrollWebView extends WebView {

    /** 未触摸 */
    public static final int SCROLL_STATE_IDLE = 0;
    /** 手指拖动中 */
    public static final int SCROLL_STATE_TOUCH = 1;

    /**
     * Only one listener is held: setting a new one replaces the old, and null stops the callbacks.
     */
    public OnScrollChangeListener scrollListener;
    public int scrollState = SCROLL_STATE_IDLE;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Every action except UP and CANCEL, including MOVE and extra-pointer events, marks the
        // view as touched; UP or CANCEL resets it to idle.
        scrollState = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ? SCROLL_STATE_IDLE : SCROLL_STATE_TOUCH;
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first so the WebView's own scroll handling finishes before the listener is
        // told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChange(l, t, oldl, oldt, scrollState);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY, int scrollState);
    }
}
