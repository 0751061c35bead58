// Stand-in for XUI's XDialog: a dialog showing a layout, sized as a share of the screen width.
package com.xuexiang.xui.widget.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.xuexiang.xui.utils.DensityUtils;

public class XDialog extends Dialog implements IDialog {
    XDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int layoutRes, gravity = Gravity.CENTER;
        private float widthRatio, dim = 0.5f;
        private boolean cancelable = true, outside = true;
        private IDialog.OnBuildListener buildListener;
        private IDialog.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder a(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /** Width as a share of the screen width; 0 wraps the content. */
        public Builder a(float widthRatio) {
            this.widthRatio = widthRatio;
            return this;
        }

        public Builder b(float dimAmount) {
            this.dim = dimAmount;
            return this;
        }

        public Builder b(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Cancelable by the back key. */
        public Builder a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Cancelable by a touch outside. */
        public Builder b(boolean cancelableOutside) {
            this.outside = cancelableOutside;
            return this;
        }

        public Builder a(IDialog.OnBuildListener listener) {
            this.buildListener = listener;
            return this;
        }

        public Builder a(IDialog.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /** Builds and shows the dialog. */
        public XDialog d() {
            XDialog dialog = new XDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(layoutRes, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(outside);
            dialog.setCancelable(cancelable);
            if (dismissListener != null) dialog.setOnDismissListener(d -> dismissListener.onDismiss(dialog));
            if (buildListener != null) buildListener.a(dialog, view, layoutRes);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(gravity);
            window.setDimAmount(dim);
            window.setLayout(widthRatio > 0 ? (int) (DensityUtils.b(context) * widthRatio) : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
            return dialog;
        }
    }
}
