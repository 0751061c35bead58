// Stand-in for XUI's ClearEditText: an EditText with a clear icon at its end while it has focus and text.
package com.xuexiang.xui.widget.edittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

public class ClearEditText extends EditText {
    private Drawable icon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub always uses the platform's close icon, sized to the text, and reads no icon
        // attribute; XUI's ClearEditText takes its clear icon from layout attributes.
        icon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        icon.setBounds(0, 0, size, size);
    }

    public void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], visible ? icon : null, d[3]);
    }

    /** Clears the text. */
    public void a() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (icon != null) setClearIconVisible(hasFocus() && text.length() > 0);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previous) {
        super.onFocusChanged(focused, direction, previous);
        setClearIconVisible(focused && length() > 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == icon
                && event.getX() > getWidth() - getPaddingRight() - icon.getBounds().width()) {
            a();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
