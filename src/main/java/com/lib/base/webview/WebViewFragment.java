/*
 * Hosts a web page inside a fragment. newInstance stores the url and two flags as arguments, and
 * onCreate reads them back. onViewCreated then configures the WebView, hands it to the init
 * callback and loads the url with its query rebuilt through RouterMapping; when showLoading is set
 * it also covers the page with a placeholder. getCustomHeaderView inflates that placeholder: an
 * image, a text and a pull-to-refresh layout whose refresh reloads the page. A successful page
 * finish swaps the placeholder for the page, and an error switches it to an error state that
 * allows retry. A JavaScript bridge registered as AndroidNative gets pause and resume notices from
 * the fragment lifecycle.
 */
package com.lib.base.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.build.env.mode.BuildEnv;

import com.lib.base.R;
import com.lib.base.log.LogUtils;
import com.lib.base.router.RouterMapping;
import com.lib.webview.BaseWebFragment;
import com.lib.webview.JDJavascriptInterface;
import com.lib.webview.client.JDWebChromeClient;
import com.lib.webview.client.JDWebViewClient;
import com.lib.webview.interfaces.JDOnWebViewInitCallback;
import com.lib.webview.interfaces.JDOnWebViewJavaMethodInterface;
import com.lib.webview.widget.ScrollWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.listener.AnimationListener;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.ViewUtils;

import java.util.Map;

public class WebViewFragment extends BaseWebFragment {
    /**
     * 跳转连接
     */
    public String url;
    /**
     * Filled from the isChangeRP argument and returned unchanged by isWebViewActive; it stays true
     * when the fragment has no arguments.
     */
    public boolean changeRp = true;
    /**
     * 主要用于记录页面是否初始化的。
     */
    public boolean resumed = false;
    /**
     * When false, the placeholder is inflated already hidden and onViewCreated skips
     * showEmptyState, so no placeholder ever appears over the page.
     */
    public boolean showLoading;
    public ImageView emptyImageView;
    public TextView emptyTextView;
    /**
     * These three views are set only in inflateView and are null until then, which is why every
     * state method checks each one before use.
     */
    public SmartRefreshLayout refreshLayout;

    public JDOnWebViewInitCallback initCallback;
    /**
     * Records that setInitCallback was called, even with null, so onAttach will not replace the
     * chosen callback with the host context.
     */
    public boolean callbackSet = false;
    /**
     * Built in setupWebView and null before it, so pause and resume notices sent earlier are
     * dropped.
     */
    public JDJavascriptInterface javascriptInterface;
    public JDOnWebViewJavaMethodInterface javaMethodInterface;

    public WebViewFragment() {
    }

    /**
     * One-argument form: showLoading is true and, through the two-argument form, changeRp is
     * false.
     */
    public static WebViewFragment newInstance(String url) {
        return newInstance(url, true);
    }

    /**
     * Always passes changeRp false, unlike the true default that onCreate uses when no arguments
     * are present.
     */
    public static WebViewFragment newInstance(String url, boolean showLoading) {
        return newInstance(url, false, showLoading);
    }

    /**
     * These keys must match the ones onCreate reads; they are kept as arguments because Android
     * restores arguments when it re-creates a fragment, while plain fields are lost.
     */
    public static WebViewFragment newInstance(String url, boolean changeRp, boolean showLoading) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isChangeRP", changeRp);
        bundle.putBoolean("showLoading", showLoading);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setInitCallback(JDOnWebViewInitCallback initCallback) {
        this.callbackSet = true;
        this.initCallback = initCallback;
    }

    @Override
    public void onPageFinished(boolean isLoadSuc) {
        super.onPageFinished(isLoadSuc);
        // Only a successful load reveals the page and stops the refresh indicator; a failed load
        // keeps the current state, and onReceivedError switches it to the error view.
        if (isLoadSuc) {
            finishRefreshAndShow();
        }
    }

    @Override
    public void onReceivedError(int errorCode) {
        super.onReceivedError(errorCode);
        showErrorState();
    }

    @Override
    public View getCustomHeaderView() {
        // Returns null when the content layout or the context is missing, so no placeholder exists
        // and the placeholder fields stay null.
        if (getContentLayout() == null) {
            return null;
        }


        if (getContext() == null) {
            return null;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_empty, null);
        if (!showLoading) {
            view.setVisibility(View.GONE);
        }
        return inflateView(inflater, view);

    }

    @Override
    public boolean isWebViewActive() {
        return changeRp;
    }


    private View inflateView(LayoutInflater inflater, View view) {

        // Returns null once the fragment is detached, so the views are not wired into a fragment
        // that is no longer added.
        if (view == null || !isAdded()) {
            return null;
        }
        emptyImageView = view.findViewById(R.id.iv_empty);
        emptyTextView = view.findViewById(R.id.tv_empty);
        refreshLayout = view.findViewById(R.id.srl_empty);
        // Only pull-down refresh is used; load-more stays disabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> {
            TextView tv = view.findViewById(R.id.tv_empty);
            tv.setText("加载中...");
            // After 200 ms the page is reloaded, and the indicator is later stopped by
            // finishRefreshAndShow or showErrorState; with no WebView it is stopped at once so it
            // does not spin forever.
            refreshLayout.postDelayed(() -> {
                if (getWebView() != null){
                    getWebView().reload();
                } else {
                    refreshLayout.finishRefresh();
                }
            }, 200);
        });

        return view;
    }

    // 设置空布局的ImageView的属性
    public final void applyEmptyImageStyle(int dimension, float alpha) {
        // Callers check emptyImageView for null first; the cast requires the image to sit inside a
        // LinearLayout in the placeholder layout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) emptyImageView.getLayoutParams();
        int widthAndHeight = DensityUtils.a(dimension);
        lp.width = widthAndHeight;
        lp.height = widthAndHeight;
        emptyImageView.setAlpha(alpha);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public final void setupWebView() {
        // onViewCreated runs this before loadUrl, so the settings, clients and bridge are already
        // installed when the first page starts loading.
        WebView webView = getWebView();
        if (webView == null) {
            return;
        }
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setBackgroundColor(Color.TRANSPARENT);
        if (webView instanceof ScrollWebView) {
            ((ScrollWebView) webView).setOnScrollChangeListener(
                    (ScrollWebView.OnScrollChangeListener) (l, t, oldl, oldt, state) -> {});
        }
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(false);
        }
        if (!BuildEnv.isRelease()) {
            // 非正式版本下开启 WebView 调试，使浏览器支持 chrome devtools 调试
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportMultipleWindows(true);
        webSettings.setTextZoom(100);

        //与js交互
        if (javaMethodInterface == null) {
            javascriptInterface = new BaseJavascriptInterface(getContext());
        } else {
            javascriptInterface = javaMethodInterface.getJavascriptInterface();
        }
        javascriptInterface.setWebView(webView);
        // Page scripts reach the bridge as the global object AndroidNative.
        webView.addJavascriptInterface(javascriptInterface, "AndroidNative");
        JDWebChromeClient chromeClient = new JDWebChromeClient(getContext());
        //处理返回、js等事件
        webView.setWebChromeClient(chromeClient);

        //在webview中启动连接，不需要启动手机浏览器
        webView.setWebViewClient(new JDWebViewClient(this));
    }

    /**
     * 加载URL
     */
    public final void loadUrl() {
        // Parses the query of the full url and passes it through addDeviceInfo, then appends the
        // result to the url with its query removed, so the original query is not added twice; for
        // page?a=1 the base is page and the rebuilt map from a=1 is appended to it.
        Map<String, Object> params = RouterMapping.getInstance().getQueryParams(Uri.parse(url));
        Map<String, Object> newParams = RouterMapping.getInstance().addDeviceInfo(params);
        String realPage = url;
        // split takes a regex, so the question mark is escaped; only the text before the first '?'
        // is kept.
        if (url.contains("?")) {
            realPage = url.split("\\?")[0];
        }
        String realFinalPage = RouterMapping.getInstance().appendParams(realPage, newParams);
        LogUtils.logDebug("WebViewFragment --> loadUrl: " + realFinalPage);
        if (getWebView() != null) {
            getWebView().loadUrl(realFinalPage);
        }
    }

    /**
     * Error view: a full-opacity image at size 100, a grey background and refresh enabled, so
     * pulling down retries through the listener set in inflateView.
     */
    public final void showErrorState() {
        if (emptyTextView != null) {
            emptyTextView.setText(ResUtils.g(R.string.error_data));
        }
        if (emptyImageView != null) {
            applyEmptyImageStyle(100, 1.0f);
            emptyImageView.setImageResource(R.drawable.default_status_error);
        }
        if (refreshLayout != null) {
            refreshLayout.setBackgroundColor(Color.parseColor("#F5F7FA"));
            refreshLayout.finishRefresh();
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (getWebView() != null) {
            ViewUtils.b(getWebView(), 400, new AnimationListener());
        }
    }

    /**
     * Placeholder shown while the first load runs: blank text, an image at size 200 and opacity
     * 0.4, a transparent background, and refresh disabled so no reload can start during that load.
     */
    public final void showEmptyState() {
        if (emptyTextView != null) {
            emptyTextView.setText("");
        }
        if (emptyImageView != null) {
            applyEmptyImageStyle(200, 0.4f);
            emptyImageView.setImageResource(R.drawable.default_large_icon);
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.setBackgroundColor(Color.TRANSPARENT);
            refreshLayout.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(false);
        }
        if (getWebView() != null) {
            ViewUtils.b(getWebView(), 400, new AnimationListener());
        }
    }

    /**
     * Runs after setupWebView, so the callback receives an already configured WebView.
     */
    public final void notifyInitCallback() {
        if (initCallback != null) {
            initCallback.onWebViewInit(getWebView());
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context is used as the callback only when none was set explicitly, so an
        // earlier setInitCallback call takes priority over the activity.
        if (!callbackSet && context instanceof JDOnWebViewInitCallback) {
            this.initCallback = (JDOnWebViewInitCallback) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取传递过来的参数
        if (getArguments() != null) {
            // Missing keys fall back to an empty url and true for both flags.
            url = getArguments().getString("url", "");
            changeRp = getArguments().getBoolean("isChangeRP", true);
            showLoading = getArguments().getBoolean("showLoading", true);
        }
        // resumed is true from here until the first onPause, so the first onResume does not notify
        // the bridge.
        resumed = true;
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
        if (javascriptInterface != null) {
            javascriptInterface.notifyPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After any pause resumed stays false, since only onCreate sets it to true, so every later
        // resume notifies the bridge.
        if (!resumed) {
            if (javascriptInterface != null) {
                javascriptInterface.notifyResume();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupWebView();
        notifyInitCallback();
        loadUrl();
        if (showLoading) {
            showEmptyState();
        }
    }

    /**
     * With a placeholder, the refresh indicator is stopped and ViewUtils.b runs on the
     * placeholder, while ViewUtils.a runs on the WebView when that animation starts; without a
     * placeholder only the WebView step runs.
     */
    public final void finishRefreshAndShow() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            ViewUtils.b(refreshLayout, 400, new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    super.onAnimationStart(animation);
                    if (getWebView() != null) {
                        ViewUtils.a(getWebView(), 400, new AnimationListener());
                    }
                }
            });
        } else {
            if (getWebView() != null) {
                ViewUtils.a(getWebView(), 400, new AnimationListener());
            }
        }

    }

    public void setJavaMethodInterface(JDOnWebViewJavaMethodInterface javaMethodInterface) {
        this.javaMethodInterface = javaMethodInterface;
    }
}
