/*
 * Makes a ViewPager that ignores swipes while noScroll is true and takes its height from the
 * current page. onMeasure measures the child whose index equals the current item, then sizes the
 * pager to it by measure mode. The page-selected listener requests a new layout so the height
 * follows each page change.
 */
package com.nortatec.module.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * viewpager 适应各种高度
 */
public class NoScrollViewPager extends ViewPager {

	/**
	 * Both touch handlers read this public flag on every event. Setting it to false restores
	 * normal paging.
	 */
	public boolean noScroll = true;

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// This forces onMeasure to run again, so the height adapts to the newly selected
				// page.
				NoScrollViewPager.this.requestLayout();
			}

			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

			@Override public void onPageScrollStateChanged(int state) { }
		});
	}


	/**
	 * Examples: AT_MOST 500 with an 800px child gives 500, UNSPECIFIED gives 800, and EXACTLY
	 * gives 500 whatever the child is. A null view gives 0 unless the mode is EXACTLY.
	 */
	public final int measureHeight(int spec, View view) {
		int newSize = MeasureSpec.getSize(spec);
		int newMode = MeasureSpec.getMode(spec);
		int newHeight = 0;
		switch (newMode) {
		case MeasureSpec.UNSPECIFIED:
			if (view != null) {
				newHeight = view.getMeasuredHeight();
			}
			break;

		case MeasureSpec.AT_MOST:
			if (view != null) {
				int h = view.getMeasuredHeight();
				newHeight = Math.min(h, newSize);
			}
			break;

		case MeasureSpec.EXACTLY:
			newHeight = newSize;
			break;
		}
		return newHeight;
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false means the pager never claims a drag, while child views still receive
		// their touches.
		return noScroll ? false : super.onInterceptTouchEvent(ev);
	}


	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View view = getChildAt(getCurrentItem());
		if (view != null) {
			// The child is measured with the pager's own width and height specs.
			view.measure(widthMeasureSpec, heightMeasureSpec);
		}
		// The width from super.onMeasure is kept, and only the height is replaced.
		setMeasuredDimension(getMeasuredWidth(), measureHeight(heightMeasureSpec, view));
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return noScroll ? false : super.onTouchEvent(ev);
	}
}
