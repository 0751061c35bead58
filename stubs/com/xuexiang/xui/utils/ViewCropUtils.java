// Stand-in for XUI's ViewCropUtils: clips a view to a circle or to rounded corners.
package com.xuexiang.xui.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class ViewCropUtils {
    /** Circle. */
    public static void a(View view) {
        clip(view, -1);
    }

    /** Rounded corners, radius in px. */
    public static void a(View view, int radiusPx) {
        clip(view, radiusPx);
    }

    /** Rounded corners, radius in dp. */
    public static void b(View view, int radiusDp) {
        clip(view, DensityUtils.a(view.getContext(), radiusDp));
    }

    private static void clip(View view, int radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                if (radius < 0) outline.setOval(0, 0, v.getWidth(), v.getHeight());
                else outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
