/*
 * Keeps one shared helper that builds message and loading dialogs with XDialog builders and tracks
 * them in two maps keyed by the simple class name of the Context passed in. The showMessageDialog
 * overloads all lead into the full version, which fills in the custom layout. showLoading first
 * clears both entries for that key and then stores a new loading dialog. dismissDialog and
 * dismissLoading look up the key, remove the entry and dismiss it, and do nothing when the key is
 * absent.
 */
package com.lib.base.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.lib.base.R;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.alpha.XUIAlphaTextView;
import com.xuexiang.xui.widget.dialogfragment.IDialog;
import com.xuexiang.xui.widget.dialogfragment.XDialog;

import java.util.HashMap;

public class DialogHelper {
    /**
     * Written only inside the class-level lock in getInstance; volatile lets other threads see the
     * fully built object after the unlocked null check.
     */
    public volatile static DialogHelper instance;
    /**
     * Message dialogs by Context simple class name; two live instances of the same Activity class
     * share one key, so a later put overwrites the earlier entry.
     */
    public HashMap<String, XDialog> dialogs;
    /**
     * Loading dialogs, keyed the same way but kept apart from message dialogs, so one of each can
     * exist for a class name until showLoading clears both.
     */
    public HashMap<String, XDialog> loadingDialogs;

    /**
     * Double-checked locking: the outer check skips the lock once the helper exists, and the inner
     * check stops two threads that both saw null from each creating a helper.
     */
    public static DialogHelper getInstance() {
        if (instance == null) {
            synchronized (DialogHelper.class) {
                if (instance == null) {
                    instance = new DialogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so callers can also create separate helpers with their own maps apart from the
     * shared instance.
     */
    public DialogHelper() {
        dialogs = new HashMap<>();
        loadingDialogs = new HashMap<>();
    }

    /**
     * The entry is removed before dismiss is called; when nothing is stored for the class name
     * this does nothing.
     */
    public void dismissLoading(Context context) {
        String name = context.getClass().getSimpleName();
        XDialog xDialog = loadingDialogs.get(name);
        if (xDialog != null) {
            loadingDialogs.remove(name);
            xDialog.dismiss();
        }
    }

    /**
     * Message-only form: the empty title and button texts hide those views, so
     * showMessageDialog(ctx, "Done") shows the message bold at size 16 with no buttons and, with
     * no flags, is cancelable.
     */
    public void showMessageDialog(Context context, String message, boolean... cancelable) {
        showMessageDialog(context, "", message, "", null, "", null, cancelable);
    }


    /**
     * Single-button form: the cancel text is empty, so the button row gets the fixed width used
     * for one button.
     */
    public void showMessageDialog(Context context, String title, String message, String ok, final DialogBtnClick okClick, boolean... cancelable) {
        showMessageDialog(context, title, message, ok, okClick, "", null, cancelable);
    }

    /**
     * All views are set up inside the builder callback from the captured final parameters;
     * TextUtils.isEmpty treats null and empty the same, and either one hides the matching view.
     */
    public void showMessageDialog(Context context, String title, String message, String ok, final DialogBtnClick okClick, String cancel, final DialogBtnClick cancelClick, boolean... cancelableVar) {
        XDialog.Builder builder = new XDialog.Builder(context);
        builder.a(0.8f);
        // First flag: cancelable (defaults to true); second flag: show the close button (defaults to false)
        boolean cancelable = cancelableVar == null || cancelableVar.length == 0 || cancelableVar[0];
        boolean close = cancelableVar != null && cancelableVar.length > 1 && cancelableVar[1];
        builder.a(R.layout.layout_dialog_custom);
        builder.a((dialog, rootView, sdcount) -> {
            TextView tvTitle = rootView.findViewById(R.id.tv_dialog_title);
            TextView tvMessage = rootView.findViewById(R.id.tv_dialog_message);
            XUIAlphaTextView xtv_dialog_ok = rootView.findViewById(R.id.xtv_dialog_ok);
            XUIAlphaTextView xtv_dialog_cancel = rootView.findViewById(R.id.xtv_dialog_cancel);
            Space space_dialog = rootView.findViewById(R.id.space_dialog);
            ImageView iv_dialog_close = rootView.findViewById(R.id.iv_dialog_close);
            LinearLayout ll_dialog_btn = rootView.findViewById(R.id.ll_dialog_btn);
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(message)) {
                tvMessage.setText(message);
                // Relies on the title check above running first, so a message shown without a
                // title gets the larger bold style.
                if (tvTitle.getVisibility() == View.GONE) {
                    tvMessage.setTextSize(16f);
                    tvMessage.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            } else {
                tvMessage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(ok)) {
                xtv_dialog_ok.setText(ok);
                // With only an ok label the row width is fixed through DensityUtils; the cast
                // requires ll_dialog_btn to have RelativeLayout parameters in
                // layout_dialog_custom.
                if (TextUtils.isEmpty(cancel)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_dialog_btn.getLayoutParams();
                    layoutParams.width = DensityUtils.a(168f);
                }
                // Clicking does not dismiss the dialog; okClick receives the IDialog and must
                // dismiss it itself, and with a null okClick the button does nothing.
                xtv_dialog_ok.setOnClickListener(view -> {
                    if (okClick != null) {
                        okClick.onClick(dialog);
                    }
                });
            } else {
                // A missing button also hides the spacer, so the one remaining button is not
                // offset by it.
                xtv_dialog_ok.setVisibility(View.GONE);
                space_dialog.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(cancel)) {
                xtv_dialog_cancel.setText(cancel);
                xtv_dialog_cancel.setOnClickListener(view -> {
                    if (cancelClick != null) {
                        cancelClick.onClick(dialog);
                    }
                });
                // Same as the ok-only case: a lone cancel button gets the same fixed row width.
                if (TextUtils.isEmpty(ok)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_dialog_btn.getLayoutParams();
                    layoutParams.width = DensityUtils.a(168f);
                }
            } else {
                xtv_dialog_cancel.setVisibility(View.GONE);
                space_dialog.setVisibility(View.GONE);
            }

            // The close icon is left untouched unless the second flag is true; tapping it
            // dismisses without calling either button callback.
            if (close) {
                iv_dialog_close.setVisibility(View.VISIBLE);
                iv_dialog_close.setOnClickListener(view -> {
                    dialog.dismiss();
                });
            }
        });
        // Both builder flags take the same cancelable value worked out from the first flag.
        builder.b(cancelable);
        builder.a(cancelable);
        XDialog vipEndDialog = builder.d();
        // Only the latest dialog for a class name can be reached through dismissDialog; one
        // already stored under that name is replaced in the map without being dismissed.
        dialogs.put(context.getClass().getSimpleName(), vipEndDialog);
    }

    /**
     * Button callback that is handed the dialog it belongs to, so the caller decides whether to
     * dismiss it.
     */
    public interface DialogBtnClick {
        void onClick(IDialog dialog);
    }

    /**
     * Convenience form that passes a dismiss listener which does nothing.
     */
    public void showLoading(Context target, String... content) {
        showLoading(target, dialog -> {
        }, content);
    }

    public void showLoading(Context target, IDialog.OnDismissListener onDismissListener, String... content) {
        // This closes the message dialog stored for this context class. A loading dialog already
        // stored under that name is dismissed before it is replaced in the map.
        dismissDialog(target);
        dismissLoading(target);
        XDialog build_loading = new XDialog.Builder(target)
                .a(R.layout.layout_loading_dialog)
                .b(0.0f)
                .a(false)
                .a((dialog, rootView, sdcount) -> {
                    TextView txt_msg = rootView.findViewById(R.id.txt_msg);
                    // Only the first string is used; with no strings, txt_msg keeps the text set
                    // in the layout.
                    if (content != null && content.length > 0) {
                        txt_msg.setText(content[0]);
                    }
                })
                .a(onDismissListener)
                .b(false).a(false)
                .d();
        // Stored so that dismissLoading, or the next showLoading for the same class name, can
        // close it.
        loadingDialogs.put(target.getClass().getSimpleName(), build_loading);
    }

    /**
     * Same lookup as dismissLoading but on the message map; showLoading calls it so that any
     * message dialog for the class name is cleared first.
     */
    public void dismissDialog(Context target) {
        String name = target.getClass().getSimpleName();
        XDialog xDialog = dialogs.get(name);
        if (xDialog != null) {
            dialogs.remove(name);
            xDialog.dismiss();
        }
    }

}
