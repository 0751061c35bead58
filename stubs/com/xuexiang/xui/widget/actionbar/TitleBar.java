// Stand-in for XUI's TitleBar: a back button at the left and a centred title, 48dp high.
package com.xuexiang.xui.widget.actionbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.StatusBarUtil;

public class TitleBar extends FrameLayout {
    private final TextView back, title;

    public abstract static class TextAction {
        public abstract void a(View view);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = DensityUtils.a(context, 48);
        back = new TextView(context);
        back.setText("\u2190");
        back.setTextSize(22);
        back.setGravity(Gravity.CENTER);
        back.setPadding(height / 4, 0, height / 4, 0);
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.START | Gravity.BOTTOM));
        title = new TextView(context);
        title.setTextSize(18);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        lp.leftMargin = lp.rightMargin = height;
        addView(title, lp);
    }

    public void a(OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    /** Immersive: the bar reaches under the status bar and keeps its content below it. */
    public void a(boolean immersive) {
        setPadding(0, immersive ? StatusBarUtil.a(getContext()) : 0, 0, 0);
    }

    public void a(CharSequence text) {
        title.setText(text);
    }
}
