/*
 * ImageView that clips its drawing to a circle centred in the view, with a radius of half the
 * smaller side. The path is rebuilt on every draw, so size changes need no extra handling.
 */
package com.lib.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形 ImageView：按宽高较小者的内切圆裁剪
 */
public class CircleImageView extends AppCompatImageView {

    public final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // For example, a 200×100 view gives centre (100, 50) and radius 50.
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The clip is set before super.onDraw so the image is drawn inside it; View.draw paints
        // the background before onDraw, so the background is not clipped.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
