// Stand-in for XUI's BadgeImageView: an ImageView with a red badge at its top right.
package com.xuexiang.xui.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xuexiang.xui.utils.DensityUtils;

public class BadgeImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private boolean shown, showNumber;

    public BadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtils.a(context, 9));
    }

    /** Shows the badge: the count, or a dot when showNumber is false. */
    public void a(int count, boolean showNumber) {
        this.count = count;
        this.showNumber = showNumber;
        shown = true;
        invalidate();
    }

    /** Hides the badge. */
    public void a() {
        shown = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shown) return;
        float r = DensityUtils.a(getContext(), showNumber ? 7 : 4), x = getWidth() - r, y = r;
        paint.setColor(Color.RED);
        canvas.drawCircle(x, y, r, paint);
        if (!showNumber) return;
        paint.setColor(Color.WHITE);
        canvas.drawText(count > 99 ? "99+" : String.valueOf(count), x, y - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
