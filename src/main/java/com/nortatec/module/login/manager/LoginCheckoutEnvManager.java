/*
 * Adds a small environment label to a screen and lets a tap switch between the official and test
 * server settings. showCheckoutEnv inflates the label into the given root, shows the current
 * environment and registers this object as the click listener. A click on df_checkout_env reaches
 * doClick, which opens a confirm dialog. Confirming it writes the flag to AppPreference and exits
 * the app. The context saved by showCheckoutEnv is shared state that the dialog later needs.
 */
package com.nortatec.module.login.manager;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.base.utils.DebounceUtils;

import com.nortatec.module.login.R;
import com.lib.base.base.BaseActivity;
import com.lib.base.constants.Constants;
import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.preferences.AppPreference;
import com.lib.base.widget.dialog.DialogHelper;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.dialogfragment.IDialog;

/**
 * 切换环境
 */
public class LoginCheckoutEnvManager implements DebounceOnClickListener {
    /**
     * Set on every showCheckoutEnv call, even one that returns early, and read later by
     * showSwitchEnvDialog.
     */
    public Context context;

    /**
     * 显示环境切换入口
     */
    public void showCheckoutEnv(Context context, ViewGroup rootView) {
        this.context = context;
        // Returns early on a rapid repeat call, as judged by DebounceUtils, or when the root or
        // context is missing.
        if (DebounceUtils.isFastClick()
                || rootView == null
                || context == null) {
            return;
        }
        // With attachToRoot true, inflate returns rootView itself, so the lookups below search the
        // whole root.
        View envLayout = LayoutInflater.from(context).inflate(R.layout.layout_checkout_env, rootView, true);
        if (envLayout == null) {
            return;
        }
        TextView tvCheckoutEnv = envLayout.findViewById(R.id.tv_checkout_env);
        tvCheckoutEnv.setText(Constants.isOfficialEnvironment ? "正式" : "测试");
        View dfCheckoutEnv = envLayout.findViewById(R.id.df_checkout_env);
        dfCheckoutEnv.setOnClickListener(this);
    }

    /**
     * 切换环境
     */
    public final void showSwitchEnvDialog() {
        // A dialog needs the activity, and exitApp is a BaseActivity method, so any other context
        // does nothing.
        if (!(context instanceof BaseActivity)) {
            return;
        }
        // The message reads current --> other; for example, with isOfficialEnvironment true it
        // shows the official label, then the debug label.
        DialogHelper.getInstance().showMessageDialog(context, "", (Constants.isOfficialEnvironment ? ResUtils.getString(R.string.login_dialog_change_official) : ResUtils.getString(R.string.login_dialog_change_debug)) + "-->" + (Constants.isOfficialEnvironment ? ResUtils.getString(R.string.login_dialog_change_debug) : ResUtils.getString(R.string.login_dialog_change_official))
                , "切换"
                , dialog -> {
                    dialog.dismiss();
                    AppPreference.getInstance().setAppEnvironment(Constants.isOfficialEnvironment);
                    // Exits 500 ms after the dialog is dismissed, on a Handler for the current
                    // thread's looper.
                    new Handler().postDelayed(() -> ((BaseActivity) context).exitApp(), 500);
                }
                , "取消"
                , IDialog::dismiss
        );
    }

    @Override
    public void doClick(View v) {
        if (v.getId() == R.id.df_checkout_env) {
            showSwitchEnvDialog();
        }
    }
}
