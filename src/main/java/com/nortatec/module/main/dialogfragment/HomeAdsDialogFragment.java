/*
 * Shows one home-screen advert as a centred, full-width dialog over a dimmed backdrop. newInstance
 * stores the HomeAdsModel in the arguments, onCreate reads it back, and onViewCreated finds the
 * views, loads the picture with Glide and wires the two clicks. Tapping the picture routes to
 * redirect_url when it is not empty and then closes; tapping the close icon only closes. dismiss
 * allows state loss, and show catches IllegalStateException.
 */
package com.nortatec.module.main.dialogfragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.nortatec.module.main.R;
import com.nortatec.module.main.bean.HomeAdsModel;
import com.lib.base.router.RouterUtils;
import com.lib.base.utils.ImageUtils;
import com.xiaojinzi.component.impl.Callback;
import com.xuexiang.xui.utils.ViewCropUtils;

/**
 * @description : Home页面广告Dialog实现 
 */
public class HomeAdsDialogFragment extends DialogFragment {

    public static final String TAG = HomeAdsDialogFragment.class.getSimpleName();

    public HomeAdsModel adsModel = null;

    public ImageView adsImage = null;
    public ImageView closeImage = null;

    /**
     * Build instances through this factory: the model travels in the arguments Bundle, so it is
     * still there when the fragment is recreated, and onCreate reads it from there.
     */
    public static HomeAdsDialogFragment newInstance(HomeAdsModel homeAdsModel){
        HomeAdsDialogFragment fragment = new HomeAdsDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("adsModel", homeAdsModel);
        fragment.setArguments(args);
        return fragment;
    }

    // 关闭逻辑
    public void onCloseClick(View view) {
        dismiss();
    }

    // 广告点击逻辑
    public void onAdsClick(View view){
        // adsModel is set in onCreate, which runs before the view exists, so it is present by the
        // time a click can arrive when the fragment came from newInstance.
        if(!TextUtils.isEmpty(adsModel.getRedirect_url())){
            RouterUtils.getInstance().navigate(adsModel.getRedirect_url(), new Callback[0]);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Allowing state loss means a dismiss after the host has saved its state does not throw,
        // though the dismissal may not be restored.
        super.dismissAllowingStateLoss();
    }

    public final void initListeners(){
        closeImage.setOnClickListener(this::onCloseClick);
        adsImage.setOnClickListener(this::onAdsClick);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            adsModel = (HomeAdsModel) getArguments().getSerializable("adsModel");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_homt_ads_dialog_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Styling is skipped when the fragment is not attached to an activity.
        if(getActivity() == null){
            return;
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // 背景透了等于没背景
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // 居中展示
            params.gravity = Gravity.CENTER;
            // 充满宽度
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // 自适应高度
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // 动画
            params.windowAnimations = R.style.MainCenterEnterExitAnim;
            // 蒙层
            params.dimAmount = 0.5F;
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListeners();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // 先移除当前实例，避免重复添加
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (IllegalStateException e) {

        }
    }

    public final void initViews(View view){
        // 初始化内容
        adsImage = view.findViewById(R.id.ads_iv);
        closeImage = view.findViewById(R.id.ads_close_iv);
        // The stored picture string goes through ImageUtils.getImageUrl before loading, and the
        // same placeholder drawable is shown while loading and on error.
        String picUrl = ImageUtils.getImageUrl(adsModel.getPic_urls());
        ViewCropUtils.b(adsImage, 10);
        Glide.with(this).load(picUrl).placeholder(R.drawable.default_square_icon).error(R.drawable.default_square_icon).into(adsImage);
    }

}
