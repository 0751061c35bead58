/*
 * A two-button dialog where the anchor either switches anchor or ends the live stream, and the
 * choice is reported through OnOverLiveListener. initData sends both button clicks to doClick, and
 * the host must call setOnOverLiveListener to receive either choice.
 */
package com.nortatec.module.anchor.view.dialogfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nortatec.lib.live.base.BaseDialogFragment;
import com.nortatec.module.anchor.R;
import com.lib.base.listener.DebounceOnClickListener;

public class OverLiveDialogFragment extends BaseDialogFragment implements DebounceOnClickListener {

    public static final String TAG = OverLiveDialogFragment.class.getSimpleName();

    public TextView switchAnchorTv = null;
    public TextView overLiveTv = null;

    /**
     * Set by the host and may stay null, which doClick checks before each call.
     */
    public OnOverLiveListener listener = null;

    public OverLiveDialogFragment() {
    }

    public static OverLiveDialogFragment newInstance() {
        OverLiveDialogFragment fragment = new OverLiveDialogFragment();

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_over_live_dialog_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        switchAnchorTv = view.findViewById(R.id.switch_anchor_tv);
        overLiveTv = view.findViewById(R.id.over_live_tv);

    }

    @Override
    public void initData() {
        super.initData();

        switchAnchorTv.setOnClickListener(this);
        overLiveTv.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void doClick(View view) {
        int viewId = view.getId();
        // Switching anchor always closes the dialog, whether or not a listener is set.
        if (R.id.switch_anchor_tv == viewId){
            if (null != listener){
                listener.onSwitchAnchor();
            }

            dismiss();
        } else if (R.id.over_live_tv == viewId){
            // Ending the stream closes the dialog only when a listener received the event; without
            // a listener the tap does nothing.
            if (null != listener){
                listener.onOverLive();

                dismiss();
            }
        }
    }


    public void setOnOverLiveListener(OnOverLiveListener listener){
        this.listener = listener;

    }

    @Override
    public boolean isNotCancelable(){
        return false;
    }

    public interface OnOverLiveListener{

        /**
         * 切换主播
         */
        void onSwitchAnchor();

        /**
         * 结束直播
         */
        void onOverLive();

    }
}
