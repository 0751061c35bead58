// Stand-in for SpinKit's sprite.Sprite: an animated indeterminate drawable, here three dots that swell and shrink in turn.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Unlike SpinKit, where Sprite is abstract and each Style has its own subclass, this stub is one
 * concrete drawable that draws the same three dots whatever Style is asked for.
 */
public class Sprite extends Drawable implements Animatable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public Sprite() {
        paint.setColor(0xFFFFFFFF);
        animator.setDuration(1400);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> invalidateSelf());
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float r = Math.min(b.width() / 6f, b.height() / 2f);
        for (int i = 0; i < 3; i++) {
            // Each dot runs 0.16 of a cycle behind the one before: grows for 0.4, shrinks for 0.4, rests.
            float p = (animator.getAnimatedFraction() + 1 - i * 0.16f) % 1f;
            float scale = p < 0.4f ? p / 0.4f : p < 0.8f ? (0.8f - p) / 0.4f : 0f;
            canvas.drawCircle(b.centerX() + (i - 1) * 2 * r, b.centerY(), r * scale, paint);
        }
    }

    @Override
    public void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
