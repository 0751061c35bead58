// Stand-in for XUI's BubbleTextView: a TextView clipped to a rounded bubble.
package com.xuexiang.xui.widget.bubbleveiw;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.xuexiang.xui.utils.ViewCropUtils;

public class BubbleTextView extends TextView {
    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewCropUtils.b(this, 8);
    }
}
