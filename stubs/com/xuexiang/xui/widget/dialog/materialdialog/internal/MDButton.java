// Stand-in for XUI's MDButton: a flat text button, centred and clickable.
package com.xuexiang.xui.widget.dialog.materialdialog.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MDButton extends TextView {
    public MDButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
