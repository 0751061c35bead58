/*
 * Two static helpers, each returning a new ARGB_8888 bitmap and leaving its inputs unchanged.
 */
package com.nortatec.module.share.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 海报图片合成
 */
public class BitmapUtils {

    /**
     * 背景按比例放大到能容下前景，前景居中画在上面
     */
    public static Bitmap overlayBitmap(Bitmap background, Bitmap foreground) {
        // Scale is the larger size ratio but never below 1: a 100x200 background and 150x150
        // foreground give ratios 1.5 and 0.75, so the result is 150x300 with the foreground drawn
        // at (0, 75).
        float scale = Math.max(1f, Math.max((float) foreground.getWidth() / background.getWidth(),
                (float) foreground.getHeight() / background.getHeight()));
        int width = Math.round(background.getWidth() * scale);
        int height = Math.round(background.getHeight() * scale);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // A null source rect draws the whole background stretched to the result; both sides share
        // one scale, so its aspect ratio is kept.
        canvas.drawBitmap(background, null, new Rect(0, 0, width, height), null);
        canvas.drawBitmap(foreground, (width - foreground.getWidth()) / 2f, (height - foreground.getHeight()) / 2f, null);
        return result;
    }

    /**
     * 在图片上叠一层颜色（带透明度的颜色即蒙层）
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // drawColor blends with the default source-over mode, so an opaque colour hides the image
        // and a semi-transparent one dims it.
        new Canvas(result).drawColor(color);
        return result;
    }
}
