// Stand-in for XUI's BubbleLinearLayout: a LinearLayout clipped to a rounded bubble.
package com.xuexiang.xui.widget.bubbleveiw;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.xuexiang.xui.utils.ViewCropUtils;

public class BubbleLinearLayout extends LinearLayout {
    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewCropUtils.b(this, 8);
    }
}
