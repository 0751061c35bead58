/*
 * Floating share button that places itself at the bottom end corner and, when autoHideEnabled is
 * true, slides half its width aside after a delay. autoHideTask runs in two passes, the first
 * marking hidden and waiting hideDelay, the second animating; a touch down cancels it, slides the
 * view back and restarts it with a shorter delay.
 */
package com.nortatec.module.share.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nortatec.module.share.R;
import com.xuexiang.xui.utils.DensityUtils;

/**
 * 悬浮分享Layout
 *
 */
public class ShareFloatView extends FrameLayout {

    /**
     * 是否自动隐藏
     */
    public boolean autoHideEnabled = false;

    /**
     * 是否隐藏
     */
    public boolean hidden;

    /**
     * 控件隐藏的等待时间
     */
    public int hideDelay;

    public ShareFloatView(@NonNull Context context) {
        this(context, null);
    }

    public ShareFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    /**
     * 初始化View
     */
    public final void initView(){
		View.inflate(getContext(), R.layout.layout_float_share, this);

		LayoutParams layoutParams = new LayoutParams(DensityUtils.a(66F),
				DensityUtils.a(40F));
		layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
		// Bottom margin is 0.2 times the value DensityUtils.a returns for the context, truncated
		// to int.
		layoutParams.bottomMargin = (int) (DensityUtils
				.a(getContext()) * 0.2);
		layoutParams.rightMargin = DensityUtils.a(-3F);
		setLayoutParams(layoutParams);

        hideDelay = 8000;
        // The posted task returns at once unless autoHideEnabled is already true when it runs, and
        // then it is not posted again.
        post(autoHideTask);
	}

	/**
	 * 自动隐藏任务：首次只标记为隐藏并延时，再次执行时才移出
     *
	 */
	public Runnable autoHideTask = new Runnable() {
		@Override
		public void run() {
			if (!autoHideEnabled) {
				return;
			}
			// With the initial 8000 the slide happens about 8 seconds after the first pass; after
			// a touch, about 4 seconds.
			if (!hidden) {
                hidden = true;
                postDelayed(autoHideTask, hideDelay);
			} else {
				setHidden(true);
			}
		}
	};

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		if (autoHideEnabled) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					removeCallbacks(autoHideTask);
					hideDelay = 4000;
					setHidden(false);
					post(autoHideTask);
					break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 设置隐藏
     *
	 */
	public final void setHidden(boolean hidden) {
		if (hidden) {
			// getWidth() / 2 is integer division, so a width of 0 before layout gives no shift.
			ObjectAnimator.ofFloat(this, "translationX",
					new float[] { getWidth() / 2 }).start();
		} else {
			ObjectAnimator.ofFloat(this, "translationX",
					new float[] { 0f }).start();
		}
		this.hidden = hidden;
	}

}
