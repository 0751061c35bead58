/*
 * A ControlViewpager whose one-argument setCurrentItem always jumps straight to the target page,
 * with no smooth scroll animation.
 */
package com.nortatec.module.home.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xuexiang.xui.widget.viewpager.ControlViewpager;

/**
 * 描述    没有滚动动效的ViewPager
 */
public class NoSmoothScrollViewPager extends ControlViewpager {

    public NoSmoothScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoSmoothScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Forwards with smoothScroll set to false; the two-argument setCurrentItem is not overridden,
     * so callers can still ask for animation through it.
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
