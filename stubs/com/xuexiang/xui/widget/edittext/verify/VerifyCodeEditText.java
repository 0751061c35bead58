// Stand-in for XUI's VerifyCodeEditText: a row of digit boxes over a hidden EditText; the digit
// count is the layout's android:maxLength (6 by default).
package com.xuexiang.xui.widget.edittext.verify;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xuexiang.xui.utils.DensityUtils;

public class VerifyCodeEditText extends FrameLayout {
    private final LinearLayout boxes;
    private final EditText editText;
    private OnInputListener listener;

    public interface OnInputListener {
        /** The code changed. */
        void g(String code);

        /** All digits are in. */
        void c(String code);

        /** The code was cleared. */
        void d();
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        int count = attrs == null ? 6 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 6);
        int gap = DensityUtils.a(context, 6);
        boxes = new LinearLayout(context);
        for (int i = 0; i < count; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(22);
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(DensityUtils.a(context, 1), Color.LTGRAY);
            frame.setCornerRadius(gap);
            box.setBackground(frame);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, DensityUtils.a(context, 48), 1);
            lp.leftMargin = lp.rightMargin = gap;
            boxes.addView(box, lp);
        }
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setBackground(null);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < boxes.getChildCount(); i++) {
                    ((TextView) boxes.getChildAt(i)).setText(i < code.length() ? code.substring(i, i + 1) : "");
                }
                if (listener == null) return;
                listener.g(code);
                if (code.isEmpty()) listener.d();
                else if (code.length() == boxes.getChildCount()) listener.c(code);
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    /** Clears the code. */
    public void a() {
        editText.setText("");
    }

    public EditText getEditText() {
        return editText;
    }
}
