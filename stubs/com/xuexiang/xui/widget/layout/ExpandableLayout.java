// Stand-in for XUI's ExpandableLayout: a panel that animates its height open and shut (shut at first).
package com.xuexiang.xui.widget.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layout attributes are ignored, so it always starts collapsed and animates its height over 300
 * ms; XUI's version reads start state, duration and orientation from attributes.
 */
public class ExpandableLayout extends FrameLayout {
    private float fraction;
    private boolean expanded;
    private ValueAnimator animator;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether it is expanded or expanding. */
    public boolean c() {
        return expanded;
    }

    /** Collapses. */
    public void a() {
        animateTo(false);
    }

    /** Expands. */
    public void b() {
        animateTo(true);
    }

    private void animateTo(boolean expand) {
        expanded = expand;
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(fraction, expand ? 1f : 0f).setDuration(300);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            setVisibility(fraction == 0f ? GONE : VISIBLE);
            requestLayout();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * fraction));
    }
}
