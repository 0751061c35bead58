/*
 * Shows the live room's detail web page in a bottom dialog, with a JavaScript bridge between the
 * page and the app. onCreate reads the LiveDetailModel from the arguments. onActivityCreated then
 * builds the page URL from the live id and jade flag, and adds a WebViewFragment to the child
 * fragment manager under TAG. This dialog is that fragment's Java method interface and init
 * callback. It creates the bridge lazily, keeps the WebView handed to onWebViewInit, and drops
 * that WebView in onDestroyView. The bridge can close the dialog, or pass a follow status to the
 * registered OnRoomDetailListener at most once every two seconds.
 */
package com.nortatec.module.home.view.dialogfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nortatec.lib.live.base.BaseDialogFragment;
import com.nortatec.module.home.R;
import com.nortatec.module.home.bean.livedetail.LiveDetailModel;
import com.nortatec.module.home.webview.RoomIntroduceJavascriptInterface;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterMapping;
import com.lib.base.webview.WebViewFragment;
import com.lib.webview.JDJavascriptInterface;
import com.lib.webview.interfaces.JDOnWebViewInitCallback;
import com.lib.webview.interfaces.JDOnWebViewJavaMethodInterface;
import com.xuexiang.xui.utils.DensityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播间介绍弹框
 */

public class RoomIntroduceDialogFragment extends BaseDialogFragment implements JDOnWebViewJavaMethodInterface, JDOnWebViewInitCallback, RoomIntroduceJavascriptInterface.OnRoomIntroduceListener {
    /**
     * Also used as the child fragment tag in loadWebPage, so a repeated load finds the existing
     * web fragment instead of adding a second one.
     */
    public static final String TAG = RoomIntroduceDialogFragment.class.getSimpleName();

    // 交互桥
    public RoomIntroduceJavascriptInterface javascriptInterface = null;
    // webview
    public WebView webView = null;
    // room manager listener
    public OnRoomDetailListener roomDetailListener = null;
    // room model
    public LiveDetailModel liveDetailModel = null;
    // 点击时间
    public long lastClickTime = 0;

    /**
     * 实例化
     *
     * @param liveDetailModel
     * @return
     */
    public static RoomIntroduceDialogFragment newInstance(LiveDetailModel liveDetailModel) {
        RoomIntroduceDialogFragment fragment = new RoomIntroduceDialogFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate exactly, including the lowercase "m".
        bundle.putSerializable("liveDetailmodel", liveDetailModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 关闭页面
     */
    @Override
    public void onCloseLiveDetail() {
        // Reached through the bridge's OnRoomIntroduceListener callback, so the web page can close
        // the dialog.
        this.dismiss();
    }

    /**
     * 输出JDJavascriptInterface
     *
     * @return JDJavascriptInterface
     */
    @Override
    public JDJavascriptInterface getJavascriptInterface() {
        // Built only once, and the listener is registered at that time. Every later call, and
        // notifyJavascript, use this same bridge instance.
        if (javascriptInterface == null) {
            javascriptInterface = new RoomIntroduceJavascriptInterface(getContext());
            javascriptInterface.setOnRoomIntroduceListener(this);
        }
        return javascriptInterface;
    }

    /**
     * 传出交互事件
     */
    public void notifyJavascript(int status) {
        // Does nothing until getJavascriptInterface has created the bridge.
        if (javascriptInterface != null) {
            javascriptInterface.requestUpdateInfo();
        }
    }

    /**
     * 宽
     *
     * @return
     */
    @Override
    public int getDialogWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * 高
     *
     * @return
     */
    @Override
    public int getDialogHeight() {
        return DensityUtils.a(getActivity(), 460);
    }

    /**
     * 底部显示
     *
     * @return
     */
    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * 获取布局id
     *
     * @return int
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_room_introduce_dialog_fragment;
    }

    /**
     * 动画样式
     *
     * @return
     */
    @Override
    public int getAnimStyle() {
        return R.style.LiveBottomEnterExitAnimation;
    }

    public final void loadWebPage() {
        // Needs the model restored in onCreate. If the model is missing or the configured URL is
        // empty, the container stays blank.
        if (liveDetailModel == null) {
            return;
        }
        String url = RouterConfig.Html.liveDetailUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // When the model has no live object, 0 is sent as the live id.
        params.put("liveId", liveDetailModel.getLive() != null ? liveDetailModel.getLive().getLive_id() : 0);
        params.put("isJade", liveDetailModel.isIs_jade());
        // 根据链接地址组装成完整的URL
        String tempUrl = RouterMapping.getInstance().appendParams(url, params);

        // 获取页面
        WebViewFragment fragment = WebViewFragment.newInstance(tempUrl, false, true);
        // Registering this dialog lets the web fragment get the bridge from getJavascriptInterface
        // and pass its WebView to onWebViewInit.
        fragment.setJavaMethodInterface(this);
        fragment.setInitCallback(this);
        addFragment(R.id.container_layout, fragment, TAG);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate has set liveDetailModel and after the dialog's view exists, so the
        // container id can be resolved.
        loadWebPage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The result stays null if the key was not stored, and loadWebPage then returns early.
            liveDetailModel = (LiveDetailModel) getArguments().getSerializable("liveDetailmodel");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference so the dialog does not keep the WebView after its view is gone;
        // onWebViewInit stores a new one when the view is built again.
        if (webView != null) {
            webView.removeAllViews();
            webView = null;
        }
    }

    /**
     * JS交互接口
     */
    @Override
    public void onJavascriptMethod(String interfaceName) {

    }

    /**
     * JSBridge初始化回调，保存WebView
     *
     * @param webView
     */
    @Override
    public void onWebViewInit(WebView webView) {
        this.webView = webView;
    }

    /**
     * @param roomDetailListener
     */
    public void setOnRoomDetailListener(OnRoomDetailListener roomDetailListener) {
        this.roomDetailListener = roomDetailListener;
    }

    /**
     * 添加fragment
     */
    public final void addFragment(@IdRes int viewId, Fragment fragment, String TAG) {
        // The child manager ties the web fragment's lifecycle to this dialog.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // If a fragment with this tag already exists, it is shown and the fragment passed in is
        // never added.
        Fragment temp = fragmentManager.findFragmentByTag(TAG);
        if (temp == null) {
            fragmentTransaction.add(viewId, fragment, TAG);
        } else {
            fragmentTransaction.show(temp);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onFocusAction(int followStatus) {
        // 防重复点击
        long now = System.currentTimeMillis();
        // Example: a tap at 10000 ms passes and is stored. A tap at 11500 ms (1500 ms later) is
        // ignored and does not reset the timer. A tap at 12100 ms passes. The first tap always
        // passes because lastClickTime starts at 0.
        if (now - lastClickTime < 2000) {
            return;
        }
        lastClickTime = now;
        if (roomDetailListener != null) {
            roomDetailListener.onRoomDetailChanged(followStatus);
        }
    }

    /**
     * 监听室详情的接口
     */
    public interface OnRoomDetailListener {

        /**
         * Receives the follow status from the bridge unchanged.
         */
        void onRoomDetailChanged(int followStatus);
    }

}
