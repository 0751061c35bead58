// Stand-in for XUI's RadiusImageView: an ImageView with rounded corners (6dp).
package com.xuexiang.xui.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xuexiang.xui.utils.ViewCropUtils;

public class RadiusImageView extends ImageView {
    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewCropUtils.b(this, 6);
    }
}
