/*
 * Shows a non-cancelable notice that the anchor has left. Its only button is the confirm text,
 * which dismisses the dialog. initView binds that text, and initData attaches the click handler,
 * so initData needs sureTv to be bound already.
 */
package com.nortatec.module.home.view.dialogfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nortatec.lib.live.base.BaseDialogFragment;
import com.nortatec.module.home.R;

/**
 * 主播离开弹窗
 */
public class AnchorLeaveDialogFragment extends BaseDialogFragment {

    public static final String TAG = AnchorLeaveDialogFragment.class.getSimpleName();

    public TextView sureTv = null;

    public static AnchorLeaveDialogFragment newInstance() {
        return new AnchorLeaveDialogFragment();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        sureTv = view.findViewById(R.id.sure_tv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_anchor_leave_dialog_fragment;
    }

    @Override
    public void initData() {
        super.initData();
        // Dismisses only the dialog, and the hosting activity stays open. The live-over dialog
        // closes its activity as well.
        sureTv.setOnClickListener(view -> {
            dismiss();
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isNotCancelable() {
        // Returns true to tell the base class that this dialog is not cancelable.
        return true;
    }

}
