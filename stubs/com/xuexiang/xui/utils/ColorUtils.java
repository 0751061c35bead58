// Stand-in for XUI's ColorUtils.
package com.xuexiang.xui.utils;

import android.graphics.Color;

public class ColorUtils {
    /** Whether the color is dark. */
    public static boolean a(int color) {
        return 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color) < 128;
    }
}
