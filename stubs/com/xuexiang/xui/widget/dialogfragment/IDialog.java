// Stand-in for XUI's IDialog.
package com.xuexiang.xui.widget.dialogfragment;

import android.view.View;

public interface IDialog {
    void dismiss();

    interface OnBuildListener {
        /** The dialog's view was inflated from layoutRes. */
        void a(IDialog dialog, View view, int layoutRes);
    }

    interface OnDismissListener {
        void onDismiss(IDialog dialog);
    }
}
