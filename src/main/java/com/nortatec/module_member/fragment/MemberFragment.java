/*
 * Hosts a web page inside a child WebViewFragment and connects it to native share and payment. The
 * page's JD_Share and JD_Pay calls arrive through a lazily built MemberJavascriptInterface as
 * onShare and onPay. onPay opens a payment dialog through PayService on this fragment's child
 * fragment manager. The pay result callbacks then report "1" or "0" back to the page through the
 * WebView captured in onWebViewInit. Pause and resume are forwarded to the JavaScript interface
 * once it exists.
 */
package com.nortatec.module_member.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nortatec.module_member.R;
import com.nortatec.module_member.webview.MemberJavascriptInterface;
import com.lib.base.base.BaseFragment;
import com.lib.base.pay.PayParamsModel;
import com.lib.base.router.RouterConfig;
import com.lib.base.service.PayService;
import com.lib.base.share.ShareData;
import com.lib.base.utils.JSONUtils;
import com.lib.base.utils.ToastUtils;
import com.lib.base.webview.JDPayResultCallBack;
import com.lib.base.webview.WebViewFragment;
import com.lib.webview.JDJavascriptInterface;
import com.lib.webview.WebViewUtils;
import com.lib.webview.interfaces.JDOnGetWebViewInterface;
import com.lib.webview.interfaces.JDOnWebViewInitCallback;
import com.lib.webview.interfaces.JDOnWebViewJavaMethodInterface;
import com.lib.webview.widget.ScrollWebView;
import com.xiaojinzi.component.anno.FragmentAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;
import com.xuexiang.xui.utils.StatusBarUtil;

public class MemberFragment extends BaseFragment implements JDOnWebViewJavaMethodInterface
        , JDOnWebViewInitCallback, JDOnGetWebViewInterface, ScrollWebView.OnScrollChangeListener
        , MemberJavascriptInterface.MemberJavascriptCallback, JDPayResultCallBack {

    @SuppressWarnings("unused")
    @FragmentAnno("JDMemberFragment")
    public static MemberFragment newInstance(@NonNull Bundle b) {
        // Every entry of the caller's bundle is copied into a fresh Bundle used as the arguments,
        // so later puts into b do not reach this fragment.
        Bundle bundle = new Bundle();
        bundle.putAll(b);
        MemberFragment fragment = new MemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * When true, onPageSelected calls StatusBarUtil.b instead of StatusBarUtil.a.
     */
    public boolean statusBarDark;

    /**
     * Set by onWebViewInit and null until the child WebViewFragment reports its WebView, so
     * getWebView and result notifications made before then pass null.
     */
    public WebView webView;
    /**
     * Holds the last share payload parsed in onShare; getShareData returns it.
     */
    public ShareData shareData;
    public MemberJavascriptInterface javascriptInterface;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_member_layout;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public JDJavascriptInterface getJavascriptInterface() {
        // The interface is built once, on first request, and then reused, so pause/resume
        // forwarding and the share/pay callbacks all go through the same instance.
        if (javascriptInterface == null) {
            javascriptInterface = new MemberJavascriptInterface(getContext());
            javascriptInterface.setCallback(this);
        }
        return javascriptInterface;
    }

    @Override
    public ShareData getShareData() {
        return shareData;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Each time this page is selected the share view is hidden and one of the two status bar
        // calls is applied, depending on statusBarDark.
        setShareViewVisible(false);
        if (statusBarDark) {
            StatusBarUtil.b(getHostActivity());
        } else {
            StatusBarUtil.a(getHostActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The interface exists only after getJavascriptInterface has been called, so pause and
        // resume are skipped before then.
        if (javascriptInterface != null) {
            javascriptInterface.notifyPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the a variant is applied whatever statusBarDark holds.
        StatusBarUtil.a(getHostActivity());
        if (javascriptInterface != null) {
            javascriptInterface.notifyResume();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupWebFragment(view);
    }

    public final void setupWebFragment(View view) {
        // The child loads RouterConfig.Html.vipUrl into the fl_member container and reports back
        // here through both registered interfaces; the class simple name is its tag.
        WebViewFragment webViewFragment = WebViewFragment.newInstance(RouterConfig.Html.vipUrl);
        webViewFragment.setJavaMethodInterface(this);
        webViewFragment.setInitCallback(this);
        addChildFragment(R.id.fl_member, webViewFragment, MemberFragment.class.getSimpleName());
    }

    @Override
    public void onWebViewInit(WebView webView) {
        this.webView = webView;
        // Scroll events are hooked only when the WebView is a ScrollWebView, and onScrollChange
        // ignores them.
        if (this.webView instanceof ScrollWebView) {
            ((ScrollWebView) this.webView).setOnScrollChangeListener(this);
        }
    }

    @Override
    public WebView getWebView() {
        return this.webView;
    }

    @Override
    public void onLog(String text) {
    }

    @Override
    public void onShare(String text) {
        // Invalid JSON, or a payload that parses to null, is dropped without sharing. Otherwise
        // shareData is replaced before share(), so getShareData sees the new value.
        if (!JSONUtils.isJsonValid(text)) return;
        shareData = JSONUtils.parseObject(text, ShareData.class);
        if (shareData == null) return;
        share();
    }

    @Override
    public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY, int scrollState) {

    }

    @Override
    public void onPay(PayParamsModel paramsModel) {
        // A missing PayService implementation or missing pay params reports failure ("0") to the
        // page and shows a toast instead of opening a dialog.
        PayService payService = ServiceManager.get(PayService.class);
        if (payService == null || paramsModel.getPayParams() == null) {
            setWebViewVisible(false);
            ToastUtils.showToast("支付错误");
            return;
        }
        PayParamsModel.PayParamsBean payParams = paramsModel.getPayParams();
        if (payParams == null) {
            setWebViewVisible(false);
            ToastUtils.showToast("支付错误");
            return;
        }
        // alipay passes only the order string and wechatpay passes the six order fields; any other
        // method does nothing. Passing false makes JDPayDialogFragment skip its own result message
        // dialog.
        if (paramsModel.getPayMethod().equals("alipay")) {
            payService.showPayDialog(false, getChildFragmentManager(), payParams.getOrderStr());
        } else if (paramsModel.getPayMethod().equals("wechatpay")) {
            payService.showPayDialogWithOrder(false, getChildFragmentManager(), payParams.getNonceStr()
                    , payParams.getPackageStr(), payParams.getPartnerId(), payParams.getPrepayId(), payParams.getSign(), payParams.getTimestamp());
        }
    }

    @Override
    public void onPaySuccess(String payMethod, Object result) {
        // A success reports "1" to the page, onPayFail reports "0", and onPayCancel reports
        // nothing.
        setWebViewVisible(true);
    }

    @Override
    public void onPayCancel(String payMethod) {

    }

    @Override
    public void onPayFail(String payMethod) {
        setWebViewVisible(false);
    }


    public final void setWebViewVisible(boolean b) {
        // Sends "1" for true and "0" for false through WebViewUtils.notifyPayResult to the WebView
        // held in webView.
        WebViewUtils.notifyPayResult(getWebView(), String.valueOf(b ? 1 : 0));
    }
}
