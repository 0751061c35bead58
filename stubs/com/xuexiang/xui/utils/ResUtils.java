// Stand-in for XUI's ResUtils: resources of the application context.
package com.xuexiang.xui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.xuexiang.xui.XUI;

public class ResUtils {
    public static int b(int colorRes) {
        return ContextCompat.getColor(XUI.getContext(), colorRes);
    }

    public static Drawable b(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static Drawable e(int drawableRes) {
        return b(XUI.getContext(), drawableRes);
    }

    public static String g(int stringRes) {
        return XUI.getContext().getString(stringRes);
    }

    public static String getString(int stringRes) {
        return g(stringRes);
    }

    public static String[] h(int arrayRes) {
        return XUI.getContext().getResources().getStringArray(arrayRes);
    }
}
