/*
 * Shows a non-cancelable playback-failure dialog with two choices. Waiting calls the optional
 * listener and then dismisses. Exiting dismisses the dialog and finishes the hosting activity. The
 * host registers the wait callback through setOnWaitListener.
 */
package com.nortatec.module.home.view.dialogfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nortatec.lib.live.base.BaseDialogFragment;
import com.nortatec.module.home.R;

/**
 * 播放失败弹窗
 */
public class PlayErrorDialogFragment extends BaseDialogFragment {

    public static final String TAG = PlayErrorDialogFragment.class.getSimpleName();

    public TextView awaitTv = null;
    public TextView exitRetryTv = null;

    public OnWaitListener listener = null;

    public static PlayErrorDialogFragment newInstance() {
        return new PlayErrorDialogFragment();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        awaitTv = view.findViewById(R.id.await_tv);
        exitRetryTv = view.findViewById(R.id.exit_retry_tv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_play_error_dialog_fragment;
    }

    @Override
    public void initData() {
        super.initData();
        // The listener runs before dismiss. Without a listener, the tap only dismisses.
        awaitTv.setOnClickListener(view -> {
            if (listener != null) {
                listener.onWait();
            }
            dismiss();
        });
        exitRetryTv.setOnClickListener(view -> {
            // When the fragment has no activity, a tap on exit does nothing, not even dismiss.
            if (getActivity() != null) {
                dismiss();
                getActivity().finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

    }

    public void setOnWaitListener(OnWaitListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isNotCancelable() {
        return true;
    }

    /**
     * Implemented by the host to react when the viewer chooses to keep waiting.
     */
    public interface OnWaitListener {
        void onWait();
    }
}
