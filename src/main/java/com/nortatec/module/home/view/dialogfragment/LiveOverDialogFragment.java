/*
 * Shows a non-cancelable notice that the live stream has ended. Its confirm text closes both the
 * dialog and the hosting activity. initView binds that text, and initData attaches the click
 * handler, so initData needs the text to be bound already.
 */
package com.nortatec.module.home.view.dialogfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nortatec.lib.live.base.BaseDialogFragment;
import com.nortatec.module.home.R;

/**
 * 直播结束弹窗
 */
public class LiveOverDialogFragment extends BaseDialogFragment {

    public static final String TAG = LiveOverDialogFragment.class.getSimpleName();

    public TextView knowTv = null;

    public static LiveOverDialogFragment newInstance() {
        return new LiveOverDialogFragment();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        knowTv = view.findViewById(R.id.know_tv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_live_over_dialog_fragment;
    }

    @Override
    public void initData() {
        super.initData();
        // Dismisses first, then finishes the activity if the fragment is still attached. A
        // detached fragment only dismisses.
        knowTv.setOnClickListener(view -> {
            dismiss();
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public boolean isNotCancelable() {
        return true;
    }
}
