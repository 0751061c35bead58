/*
 * Pull-to-refresh header for SmartRefreshLayout that plays a looping Lottie animation instead of
 * drawing its own spinner. The layout drives it through the RefreshHeader callbacks:
 * onStartAnimator starts playback and onFinish stops it at a fixed frame. The drag, release and
 * colour hooks are left empty. getView returns this FrameLayout, so the inflated layout is what
 * moves with the content.
 */
package com.lib.base.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.lib.base.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * 基于 Lottie 动画的下拉刷新头部
 *
 */
public class JDRefreshHeader extends FrameLayout implements RefreshHeader {
    /**
     * Set by initView from the inflated layout; each callback below uses it.
     */
    public LottieAnimationView animationView;

    public JDRefreshHeader(Context context) {
        this(context, null);
    }

    public JDRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JDRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains here, so the view is inflated and the animation starts as soon
        // as the header is created.
        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.layout_refresh_header, this);
        animationView = findViewById(R.id.lottie_refresh_view);
        // The images folder is set before setAnimation so that the JSON's image assets resolve
        // from animations/images.
        animationView.setImageAssetsFolder("animations/images");
        animationView.setAnimation("animations/refresh_loading.json");
        // INFINITE loops the animation until onFinish cancels it.
        animationView.setRepeatCount(Animation.INFINITE);
        //启动动画
        animationView.playAnimation();
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        // false: the layout opens the header itself.
        return false;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        //开始执行动画
        animationView.playAnimation();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        //设置完成的状态
        animationView.setProgress(0.73f);
        animationView.cancelAnimation();
        // Returns zero as the extra delay, so the layout starts closing the header right away.
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }


    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (percent > 0) {
        } else if (percent == 0) {
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header slide with the content instead of staying fixed behind it.
        return SpinnerStyle.Translate;
    }
}
