// Stand-in for XUI's MultipleStatusView: shows either its content or its empty view (the child
// tagged android:tag="empty").
package com.xuexiang.xui.widget.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MultipleStatusView extends FrameLayout {
    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the content. */
    public void a() {
        show(false);
    }

    /** Shows the empty view. */
    public void c() {
        show(true);
    }

    private void show(boolean empty) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility("empty".equals(child.getTag()) == empty ? VISIBLE : GONE);
        }
    }
}
