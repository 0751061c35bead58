package com.lib.base.base;

import android.view.View;

import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * Forwards title bar text-action clicks to the held activity. activity must be set before any
 * click.
 */
public class BaseActivity$1 extends TitleBar.TextAction {

    public BaseActivity activity;

    @Override
    public void a(View view) {
        activity.onTitleBarActionClicked();
    }
}
