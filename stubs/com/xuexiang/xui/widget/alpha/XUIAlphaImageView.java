// Stand-in for XUI's XUIAlphaImageView: an ImageView at half opacity while pressed or disabled.
package com.xuexiang.xui.widget.alpha;

import android.content.Context;
import android.widget.ImageView;

public class XUIAlphaImageView extends ImageView {
    public XUIAlphaImageView(Context context) {
        super(context);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() || !isEnabled() ? 0.5f : 1f);
    }
}
