/*
 * A Dialog whose show() goes ahead only when ContextUtils reports its context as valid, and
 * otherwise returns silently; it can only be constructed by subclasses or same-package code.
 */
package com.lib.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.lib.base.utils.ContextUtils;

public class JDProgressDialog extends Dialog {
    public final boolean isContextAvailable() {
        return ContextUtils.isContextValid(getContext());
    }

    @Override
    public void show() {
        if (isContextAvailable()) {
            super.show();
        }
    }

    protected JDProgressDialog(Context context) {
        super(context);
    }
}
