/*
 * Shows floating like icons. setImageResources adds one hidden ImageView per drawable at the
 * bottom centre, and startLikeListener subscribes to LiveLikeAnimateManager so that each positive
 * count calls addLike that many times. addLike picks a random icon and, if that icon is not
 * already flying, moves it along a random Bézier path from the bottom to the top edge while its
 * alpha falls to zero. AnimEndListener then hides the icon and frees its index. The path uses the
 * width and height stored by onMeasure, and all icons share the one LayoutParams built by
 * initLayout.
 */
package com.nortatec.lib.live.widget.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nortatec.lib.live.util.DensityUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 显示点赞动画
 */
public class PeriscopeLayout extends RelativeLayout {
    public Interpolator linearInterpolator = new LinearInterpolator();
    public Interpolator accelerateInterpolator = new AccelerateInterpolator();
    public Interpolator decelerateInterpolator = new DecelerateInterpolator();
    public Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Filled by initLayout with the four interpolators above; createFloatAnimator picks one at
     * random for each icon.
     */
    public Interpolator[] interpolators;
    /**
     * Measured size in pixels, zero until the first onMeasure; the animation code clamps its
     * random bounds with Math.max, so a zero size never reaches Random.nextInt.
     */
    public int width;
    public int height;
    public int elementSize;
    /**
     * One instance shared by every icon, so setElementSize resizes them all at once.
     */
    public RelativeLayout.LayoutParams layoutParams;
    public Random random = new Random();

    public List<ImageView> imageViews = new ArrayList<>();
    /**
     * Indexes of icons that are currently animating, stored as strings; a draw that lands on one
     * of them is dropped.
     */
    public List<String> usedIndexes = new ArrayList<>();
    /**
     * Number of usable icons; addLike returns early while this is zero.
     */
    public int elementCount = 0;
    public CompositeDisposable disposable = null;

    public PeriscopeLayout(Context context) {
        super(context);
        // elementSize must be set before initLayout, because initLayout sizes layoutParams from
        // it.
        this.elementSize = DensityUtil.dp2px(getContext(), 30f);
        initLayout();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.elementSize = DensityUtil.dp2px(getContext(), 30f);
        initLayout();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.elementSize = DensityUtil.dp2px(getContext(), 30f);
        initLayout();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.elementSize = DensityUtil.dp2px(getContext(), 30f);
        initLayout();
    }


    /**
     * 清除点赞
     */
    public void reset() {
        // stopLikeAnimation also accepts a null disposable, which covers the case where
        // startLikeListener was never called.
        LiveLikeAnimateManager.getInstance().stopLikeAnimation(disposable);
        if (imageViews != null) {
            // Only the list and the count are cleared, so addLike returns early until
            // setImageResources runs again.
            imageViews.clear();
            elementCount = 0;
        }
    }

    /**
     * 组件宽高
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
    }

    /**
     * 设置图标大小
     */
    public void setElementSize(int elementSize) {
        // Takes dp and stores pixels; the shared layoutParams is changed in place, so every icon
        // picks up the new size.
        this.elementSize = DensityUtil.dp2px(getContext(), elementSize);
        layoutParams.width = layoutParams.height = this.elementSize;
        invalidate();
    }

    /**
     * 设置图片
     */
    public void setImageResources(List<Integer> resIds) {
        // A null or empty list leaves the current icons unchanged.
        if (resIds != null && resIds.size() > 0) {
            if (imageViews != null) {
                imageViews.clear();
            }
            elementCount = resIds.size();
            for (int i = 0; i < resIds.size(); i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(resIds.get(i));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setLayoutParams(layoutParams);
                // Each icon starts hidden, and addLike shows it only for the length of one
                // animation.
                imageView.setVisibility(View.INVISIBLE);
                this.addView(imageView);
                imageViews.add(imageView);
            }
        }
    }

    /**
     * 初始化布局
     */
    public final void initLayout() {
        layoutParams = new RelativeLayout.LayoutParams(elementSize, elementSize);
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;

    }

    /**
     * 开始点赞
     */
    public void startLikeListener() {
        disposable = LiveLikeAnimateManager.getInstance().startLikeAnimation(onShowCount -> {
            // Steps that produce no like return 0 and are skipped here.
            if (onShowCount > 0) {
                PeriscopeLayout.this.onLikeCount(onShowCount);
            }
        });
    }

    /**
     * 执行点赞事件
     */
    public final void onLikeCount(int onShowCount) {
        addLikes(onShowCount); //每次添加点赞图标的逻辑
    }

    /**
     * 添加多个点赞图标
     */
    public void addLikes(int number) {
        for (int j = 0; j < number; j++) {
            addLike();
        }
    }

    /**
     * 添加一个点赞图标
     */
    public void addLike() {
        if (elementCount <= 0) {
            return;
        }
        if (imageViews != null && imageViews.size() > 0) {
            // With 3 icons the index is 0..2; if that icon is still flying the call does nothing,
            // so at most elementCount icons move at once.
            int index = random.nextInt(elementCount);
            if (!usedIndexes.contains(String.valueOf(index))) {
                usedIndexes.add(String.valueOf(index));
                final ImageView imageView = imageViews.get(index);
                imageView.setLayoutParams(layoutParams);
                imageView.setVisibility(View.VISIBLE);
                Animator animator = createFloatAnimator(imageView);
                // Hides the icon and frees its index once the whole set ends.
                animator.addListener(new AnimEndListener(imageView, index));
                animator.start();
            }
        }
    }

    /**
     * 结合动画
     */
    public final Animator createFloatAnimator(View imageView) {
        AnimatorSet animFadeOut = createFadeOutAnimator(imageView);
        ValueAnimator bezierValueAnimator = createBezierAnimator(imageView);

        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playSequentially(animFadeOut);
        // The resulting set plays the 300 ms zero-alpha stage first, then the 3000 ms flight.
        finalSet.playSequentially(animFadeOut, bezierValueAnimator);
        
        // An AnimatorSet passes its interpolator on to its child animators, so one random easing
        // shapes both stages.
        finalSet.setInterpolator(interpolators[random.nextInt(interpolators.length)]);
        finalSet.setTarget(imageView);
        return finalSet;
    }

    /**
     * 起始的透明阶段
     */
    public final AnimatorSet createFadeOutAnimator(View imageView) {
        // Holds alpha at 0 for 300 ms, so the icon stays invisible for a moment before the flight
        // begins.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(fadeOut);
        animatorSet.setTarget(imageView);
        
        return animatorSet;
    }

    /**
     * 应用贝塞尔曲线和path到动画
     */
    public final ValueAnimator createBezierAnimator(View view) {
        // The first control point lies in the upper half of the height divided by a factor in
        // 0.5..1.5. The second lies anywhere in the height divided by a factor in 1.2..2.2.
        BezierEvaluator bezierEvaluator = new BezierEvaluator(
                randomPoint(true, 0.5f + random.nextFloat()),
                randomPoint(false, 1.2f + random.nextFloat()));
        
        // The path starts centred above the bottom edge and ends at a random x on the top edge.
        // For example, width 300 and elementSize 90 give a start x of (300 - 90) / 2 = 105, using
        // integer division.
        ValueAnimator animator = ValueAnimator.ofObject(bezierEvaluator,
                new PointF((width - elementSize) / 2, height - elementSize),
                new PointF(random.nextInt(Math.max(width, 1)), 0f));
        
        BezierListener bezierListener = new BezierListener(view);
        animator.addUpdateListener(bezierListener);
        animator.setTarget(view);
        // The flight lasts 3000 ms, and BezierListener moves the view along the curve on each
        // frame.
        animator.setDuration(3000);
        
        return animator;
    }

    /**
     * 生成随机点（贝塞尔曲线控制点）
     */
    public final PointF randomPoint(boolean isTop, float height) {
        PointF point = new PointF();
        // x lies in [0, width - 20); taking the max with 1 keeps nextInt from receiving a bound of
        // zero or less before measurement.
        point.x = random.nextInt(Math.max(PeriscopeLayout.this.width - 20, 1));
        int heightRandom;
        if (isTop) {
            heightRandom = random.nextInt(Math.max(PeriscopeLayout.this.height / 2, 1));
        } else {
            heightRandom = random.nextInt(Math.max(PeriscopeLayout.this.height, 1));
        }
        // The height parameter is a divisor, not the view height. With a measured height of 1000,
        // isTop set and a divisor of 0.5, heightRandom in 0..499 gives a y of up to 998.
        point.y = (float) (heightRandom) / height;
        return point;
    }

    /**
     * 添加动画监听，结束后隐藏该view
     */
    public class AnimEndListener extends AnimatorListenerAdapter {

        public View targetView;
        public int index;

        public AnimEndListener(View targetView, int index) {
            this.targetView = targetView;
            this.index = index;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            targetView.setVisibility(INVISIBLE);
            // Re-applies the shared params, then frees the index so addLike can pick this icon
            // again.
            targetView.setLayoutParams(layoutParams);
            usedIndexes.remove(String.valueOf(index));
        }
    }

    /**
     * 应用贝塞尔曲线效果到view，并使其透明度随时间递减（会持续一段时间）
     */
    public class BezierListener implements ValueAnimator.AnimatorUpdateListener {

        public View targetView;

        public BezierListener(View target) {
            this.targetView = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // 获取当前点坐标
            PointF pointF = (PointF) animation.getAnimatedValue();
            // setX and setY place the view in this layout's coordinates, which are the same
            // coordinates the curve points were built in.
            targetView.setX(pointF.x);
            targetView.setY(pointF.y);
            // 上升过程中 慢慢变透明
            targetView.setAlpha(1 - animation.getAnimatedFraction());
        }
    }
}
