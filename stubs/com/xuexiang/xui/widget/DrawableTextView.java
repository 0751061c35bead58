// Stand-in for XUI's DrawableTextView: a TextView whose compound drawables are as high as the text (square).
package com.xuexiang.xui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableTextView extends TextView {
    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable[] d = getCompoundDrawablesRelative();
        int size = (int) getTextSize();
        for (Drawable drawable : d) {
            if (drawable != null) drawable.setBounds(0, 0, size, size);
        }
        setCompoundDrawablesRelative(d[0], d[1], d[2], d[3]);
    }
}
