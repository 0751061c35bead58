/*
 * blur reads the bitmap into one int array, runs boxBlur along rows and then columns twice, and
 * writes the pixels back. boxBlur walks one line at a time through the flat array, and its step
 * and lineStep arguments let the same loop serve both rows and columns.
 */
package com.nortatec.module.share.utils;

import android.graphics.Bitmap;

/**
 * 快速模糊：横向、纵向各做两遍半径为 radius 的均值模糊（近似高斯模糊）
 */
public class FastBlur {

    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // The input changes in place only when the caller allows it and it is mutable; otherwise a
        // mutable copy is blurred and returned, and a radius below 1 returns that unblurred
        // bitmap.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pix, w, h, 1, w, radius);
            boxBlur(pix, h, w, w, 1, radius);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 对 lines 条线各做一遍滑动窗口均值，线内相邻像素间隔 step，相邻线起点间隔 lineStep
     */
    public static void boxBlur(int[] pix, int len, int lines, int step, int lineStep, int radius) {
        // The line is copied out first because pix is overwritten while later pixels still need
        // their original values.
        int[] line = new int[len];
        int div = radius * 2 + 1;
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < len; i++) {
                line[i] = pix[start + i * step];
            }
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // Indices are clamped, so positions past either end count as copies of the end
                // pixel.
                int c = line[Math.min(len - 1, Math.max(0, i))];
                a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Each channel sum is divided by the window size and truncated; alpha uses >>> so
                // the top bit is not sign-extended. Radius 1 over values 0, 30, 60: the first
                // window sums 0+0+30, giving 10; sliding out 0 and adding 60 gives 90, so 30.
                pix[start + i * step] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | (b / div);
                int out = line[Math.max(0, i - radius)];
                int in = line[Math.min(len - 1, i + radius + 1)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }
}
