/*
 * Shows a live room's introduction web page in a child WebViewFragment and lets that page steer
 * the hosting player screen. onCreate restores the LiveDetailModel stored by newInstance,
 * onViewCreated finds the close button, and onActivityCreated builds the URL with liveId and
 * isJade, attaches the web fragment and binds the button. getJavascriptInterface lazily creates
 * one RoomIntroduceJavascriptInterface with this fragment as its listener, and its callbacks ask
 * the host LivePlayerActivity to switch panels or change the panel mode.
 */
package com.nortatec.module.home.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nortatec.module.home.R;
import com.nortatec.module.home.bean.livedetail.LiveDetailModel;
import com.nortatec.module.home.view.activity.LivePlayerActivity;
import com.nortatec.module.home.webview.RoomIntroduceJavascriptInterface;
import com.lib.base.base.BaseFragment;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterMapping;
import com.lib.base.webview.WebViewFragment;
import com.lib.webview.JDJavascriptInterface;
import com.lib.webview.interfaces.JDOnWebViewInitCallback;
import com.lib.webview.interfaces.JDOnWebViewJavaMethodInterface;

import java.util.HashMap;
import java.util.Map;

public class RoomIntroduceFragment extends BaseFragment implements JDOnWebViewJavaMethodInterface,
        JDOnWebViewInitCallback, RoomIntroduceJavascriptInterface.OnRoomIntroduceListener {

    public static final String TAG = RoomIntroduceFragment.class.getSimpleName();

    public ImageView closeButton = null;

    public LiveDetailModel liveDetail = null;

    public RoomIntroduceJavascriptInterface jsInterface = null;

    /**
     * Stores the model as a Serializable under "liveDetailmodel", the key onCreate reads back.
     */
    public static RoomIntroduceFragment newInstance(LiveDetailModel model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveDetailmodel", model);
        RoomIntroduceFragment fragment = new RoomIntroduceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing while detached or before getJavascriptInterface has created the interface.
     */
    public void notifyJsInterface() {
        if (getActivity() == null) {
            return;
        }

        if (jsInterface != null) {
            jsInterface.requestUpdateInfo();
        }
    }

    public void onCloseClick(View view) {
        if (getActivity() == null) {
            return;
        }

        // Closing goes through the activity's back handling.
        getActivity().onBackPressed();
    }

    @Override
    public JDJavascriptInterface getJavascriptInterface() {
        // Created once and reused, so requestUpdateInfo always reaches the instance returned here.
        if (jsInterface == null) {
            jsInterface = new RoomIntroduceJavascriptInterface(getContext());
            jsInterface.setOnRoomIntroduceListener(this);
        }

        return jsInterface;
    }

    @Override
    public void onWebViewInit(WebView webView) {

    }

    @Override
    public void onInitMessage(String message) {

    }

    @Override
    public void onInitFinished() {

    }

    /**
     * The index is not passed on; any page change simply requests fresh info.
     */
    public void onJsPageChanged(int index) {
        if (getActivity() == null) {
            return;
        }

        if (jsInterface != null) {
            jsInterface.requestUpdateInfo();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_room_introduce_layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // bindListeners uses closeButton, which initViews sets in onViewCreated, so this order
        // depends on onViewCreated running first.
        loadIntroduceWebView();
        bindListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            liveDetail = (LiveDetailModel) getArguments().getSerializable("liveDetailmodel");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public final void loadIntroduceWebView() {
        if (liveDetail == null) {
            return;
        }

        String url = RouterConfig.Html.liveDetailUrl;
        if (!TextUtils.isEmpty(url)) {
            Map<String, Object> params = new HashMap<>();
            // A model without live data sends liveId 0.
            params.put("liveId", liveDetail.getLive() != null ? liveDetail.getLive().getLive_id() : 0);
            params.put("isJade", liveDetail.isIs_jade());

            // Both setters point back here, so this fragment handles the web page's Java method
            // lookups and init events.
            WebViewFragment fragment= WebViewFragment.newInstance(RouterMapping.getInstance().appendParams(url, params), true);
            fragment.setJavaMethodInterface(this);
            fragment.setInitCallback(this);

            addChildFragment(R.id.container_layout, fragment, TAG);
        }
    }

    @Override
    public void onCloseLiveDetail() {
        // Requires the host activity to be LivePlayerActivity.
        if (getActivity() == null) {
            return;
        }

        ((LivePlayerActivity) getActivity()).selectPanelPage();
    }

    private void bindListeners() {
        // 关闭按钮
        closeButton.setOnClickListener(this::onCloseClick);
    }

    public final void initViews(View view) {
        closeButton = view.findViewById(R.id.live_chat_room_close_iv);
    }

    /**
     * Time of the last call accepted by onFocusAction, used as a one-second debounce.
     */
    public long lastClickTime2 = 0L;

    @Override
    public void onFocusAction(int position) {
        long time = System.currentTimeMillis();
        // Calls within 1000 ms of the last accepted one are dropped: with calls at 0, 600 and 1200
        // ms, the 600 ms call is ignored. The time is stored before the activity check, so a call
        // made while detached still starts a new window.
        if (time - lastClickTime2 < 1000) {
            return;
        }
        lastClickTime2 = time;

        if (getActivity() == null) {
            return;
        }

        ((LivePlayerActivity) getActivity()).updatePanelMode(position);
    }
}
