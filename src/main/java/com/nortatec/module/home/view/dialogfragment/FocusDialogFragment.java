/*
 * Shows a dialog that invites the viewer to follow the room, with the room avatar, a close icon
 * and a follow button. newInstance packs a shop bean and a room bean into the arguments, and
 * onCreate reads the room bean back into roomInfo. onActivityCreated, which Android runs after
 * onCreate, then loads that room's avatar with Glide. The follow button calls the listener set
 * through setOnFocusClickListener, if one is set, and then dismisses, while the close icon only
 * dismisses. The dialog is four fifths of the screen width when an activity is available.
 */
package com.nortatec.module.home.view.dialogfragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.nortatec.lib.live.base.BaseDialogFragment;
import com.nortatec.lib.live.bean.livedetailbean.RoomBean;
import com.nortatec.lib.live.bean.livedetailbean.ShopBean;
import com.nortatec.module.home.R;
import com.lib.base.utils.ImageUtils;
import com.xuexiang.xui.utils.ViewCropUtils;

/**
 * 关注主播弹窗
 */
public class FocusDialogFragment extends BaseDialogFragment {

    public static final String TAG = FocusDialogFragment.class.getSimpleName();

    public ImageView closeIv = null;
    public ImageView avatarIv = null;
    public TextView focusTv = null;

    /**
     * Set by the host through setOnFocusClickListener. It may be null, in which case a follow tap
     * only dismisses.
     */
    public OnFocusClickListener listener = null;

    public RoomBean roomInfo = null;

    /**
     * The beans go through a Bundle so they survive the fragment being recreated, and onCreate
     * reads them back by the same keys.
     */
    public static FocusDialogFragment newInstance(ShopBean shopInfo, RoomBean roomInfo) {
        FocusDialogFragment fragment = new FocusDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopDetailInfo", shopInfo);
        bundle.putSerializable("roomDetailInfo", roomInfo);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        closeIv = view.findViewById(R.id.close_iv);
        avatarIv = view.findViewById(R.id.avatar_iv);
        focusTv = view.findViewById(R.id.focus_tv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_focus_dialog_fragment;
    }

    @Override
    public void initData() {
        super.initData();


        closeIv.setOnClickListener(v -> onCloseClick(v));
        focusTv.setOnClickListener(v -> onFocusClick(v));
    }

    public void onCloseClick(View v) {
        dismiss();
    }

    public void onFocusClick(View v) {
        if (listener != null) {
            listener.onFocus();
        }
        dismiss();
    }

    @Override
    public int getDialogWidth() {
        if (getActivity() != null && getActivity().getWindowManager() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Four fifths of the screen width in pixels, so a 1080 px wide display gives 1080 * 4
            // / 5 = 864.
            return displayMetrics.widthPixels * 4 / 5;
        }
        // Without an activity there are no display metrics to read, so the base class width is
        // used.
        return super.getDialogWidth();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewCropUtils.a(avatarIv);
        // A null roomInfo leaves url null, and Glide then shows a default drawable, which here is
        // the same circle avatar used for placeholder and error.
        String url = null;
        if (roomInfo != null) {
            url = ImageUtils.getImageUrl(roomInfo.getRoom_avatar());
        }
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.live_default_circle_avatar_logo)
                .error(R.drawable.live_default_circle_avatar_logo).into(avatarIv);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ShopBean shopInfo = (ShopBean) getArguments().getSerializable("shopDetailInfo");
            roomInfo = (RoomBean) getArguments().getSerializable("roomDetailInfo");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setOnFocusClickListener(OnFocusClickListener listener) {
        this.listener = listener;
    }

    public static interface OnFocusClickListener {

        public void onFocus();
    }
}
