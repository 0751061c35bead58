/*
 * Base for dialog fragments that gives every dialog the same window setup and lifecycle hooks. A
 * subclass supplies getLayoutId and may override the width, height, gravity, animation and
 * cancelable hooks. onCreateView inflates the layout, then onViewCreated calls initView and
 * initData in that order. onStart applies the hook values to the dialog window each time the
 * dialog starts. show and dismiss are overridden so that showing twice, or dismissing after state
 * is saved, does not throw.
 */
package com.nortatec.lib.live.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.nortatec.lib.live.R;
import com.nortatec.lib.live.util.DensityUtil;

/**
 * 所有Dialog的基类
 * */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     *  取消弹窗
     * */
    @Override
    public void dismiss() {
        // Uses the state-loss variant so dismissing after the host has saved its state does not
        // throw IllegalStateException.
        super.dismissAllowingStateLoss();
    }

    public int getDialogWidth() {
        /*计算DialogFragment的宽度*/
        int mWidth = 0;
        if(getActivity()!=null&&getActivity().getWindowManager()!=null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Integer math on five sixths of the screen width, for example 1080 * 5 / 6 = 900
            // pixels.
            mWidth = dm.widthPixels * 5 / 6;
        } else {
            // Fallback width of 300dp when there is no activity or window manager to measure the
            // screen.
            mWidth = DensityUtil.dp2px(getContext(),300.0F);
        }
        return mWidth;
    }

    public int getDialogHeight() {
        /*计算DialogFragment的高度*/
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public boolean isNotCancelable() {
        return false;
    }

    public int getGravity(){
        return Gravity.CENTER;
    }

    public int getAnimStyle() {
        return R.style.LiveCenterEnterExitAnim;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(),container,false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without an activity there is nothing to size against, so the window keeps its defaults.
        if(getActivity()==null) return;
        if(getDialog()!=null&&getDialog().getWindow()!=null) {
            Window window = getDialog().getWindow();
            /*透明背景*/
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = getGravity();
            /*设置宽，高*/
            wl.width = getDialogWidth();
            wl.height = getDialogHeight();

            /*设置动画*/
            wl.windowAnimations = getAnimStyle();
            /*去除阴影*/
            wl.dimAmount = 0f;
            // The changed attributes take effect only once they are written back to the window
            // here.
            window.setAttributes(wl);

            // Cancelable stays at the dialog's default unless a subclass returns true, in which
            // case both back-press and outside-touch dismissal are turned off.
            if(isNotCancelable()){
                getDialog().setCancelable(false);
                getDialog().setCanceledOnTouchOutside(false);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first so that views are bound before initData fills them.
        initView(view);
        initData();
    }

    /**
     *  初始化View
     * */
    public void initView(View view) {
    }

    /**
     *  初始化数据
     * */
    public void initData() {
    }

    /**
     *  加载布局资源
     * */
    public abstract int getLayoutId();


    /**
     *  显示弹窗
     * */
    @Override
    public void show(FragmentManager manager, String tag) {
        // An IllegalStateException from either step is swallowed, so the dialog may silently not
        // appear and the caller is not told.
        try {
            //在每个add事务前增加一个remove事务，防止连续的add
            manager.beginTransaction().remove(this).commit();
            // Runs after the remove is queued, so the same instance is not added twice when show
            // is called in quick succession.
            super.show(manager, tag);
        } catch (IllegalStateException ignored) {
            //忽略状态异常
        }
    }
}
