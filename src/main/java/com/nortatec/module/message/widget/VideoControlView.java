/*
 * Draws a round capture button and turns touches into a tap or a timed recording. A press
 * schedules startRecord after LONG_PRESS; lifting earlier cancels it and reports a tap, otherwise
 * startRecord starts updateProgress, which reposts itself every 50 ms to grow the arc until
 * release or the time limit calls endRecord. The recording flag, startTime and progress are shared
 * by these methods and onDraw, and the posted runnables run on the view's UI thread.
 */
package com.nortatec.module.message.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 拍摄按钮：轻点拍照，长按录像（带进度圈，最长15秒，短于1秒无效）
 */
public class VideoControlView extends View {

    /**
     * All three durations are milliseconds on the SystemClock.uptimeMillis clock, the same clock
     * as startTime and MotionEvent down times.
     */
    public static final long MAX_DURATION = 15000L;
    public static final long MIN_DURATION = 1000L;
    public static final long LONG_PRESS = 500L;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnRecordListener listener;
    public boolean recording;
    public long startTime;
    public float progress;

    /**
     * Kept as fields so postDelayed and removeCallbacks get the very same Runnable instance;
     * removeCallbacks only removes a matching instance.
     */
    public Runnable startRecord = this::startRecord;
    public Runnable updateProgress = this::updateProgress;

    /**
     * 拍摄回调：result 1 为正常结束，0 为时间过短
     */
    public abstract static class OnRecordListener {
        public abstract void onRecordStart();

        /**
         * duration is capped at MAX_DURATION, so a run measured at 15040 ms reports 15000.
         */
        public abstract void onRecordEnd(int result, long duration);

        public void onShortClick() {
        }
    }

    public VideoControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Recording starts only if the press lasts LONG_PRESS; releasing sooner cancels this
            // delayed call below.
            postDelayed(startRecord, LONG_PRESS);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (recording) {
                endRecord();
            } else {
                removeCallbacks(startRecord);
                // startTime holds the latest recording's start; if that recording began during
                // this same press, it was auto-ended at the limit, startTime is later than the
                // down time, and the release is not a tap. CANCEL never counts as a tap.
                if (action == MotionEvent.ACTION_UP && listener != null && startTime < event.getDownTime()) {
                    listener.onShortClick();
                }
            }
        }
        return true;
    }

    public final void startRecord() {
        recording = true;
        startTime = SystemClock.uptimeMillis();
        if (listener != null) {
            listener.onRecordStart();
        }
        updateProgress();
    }

    public final void updateProgress() {
        long duration = SystemClock.uptimeMillis() - startTime;
        // Fraction of the limit elapsed, clamped to 1; for example, 7500 ms gives 0.5, a half
        // circle.
        progress = Math.min(1f, (float) duration / MAX_DURATION);
        invalidate();
        if (duration >= MAX_DURATION) {
            endRecord();
        } else {
            postDelayed(updateProgress, 50);
        }
    }

    public final void endRecord() {
        // Removing the loop first keeps a queued update from redrawing progress or calling
        // endRecord a second time.
        removeCallbacks(updateProgress);
        recording = false;
        progress = 0;
        invalidate();
        long duration = SystemClock.uptimeMillis() - startTime;
        if (listener != null) {
            listener.onRecordEnd(duration >= MIN_DURATION ? 1 : 0, Math.min(duration, MAX_DURATION));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // r is half of the shorter side, the largest circle that fits; the stroke is one eighth of
        // it.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        float stroke = r / 8;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88FFFFFF);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, recording ? r * 0.5f : r * 0.7f, paint);
        if (progress > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(0xFFFF7D4D);
            // Bounds are inset by half the stroke so it stays inside the outer circle; the arc
            // starts at twelve o'clock (-90) and sweeps clockwise 360 * progress, e.g. 180 degrees
            // at 0.5.
            canvas.drawArc(cx - r + stroke / 2, cy - r + stroke / 2, cx + r - stroke / 2, cy + r - stroke / 2,
                    -90, 360 * progress, false, paint);
        }
    }
}
