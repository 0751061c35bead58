package com.nortatec.module_member.webview;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lib.base.log.LogUtils;
import com.lib.base.pay.PayParamsModel;
import com.lib.base.utils.JSONUtils;
import com.lib.base.utils.ToastUtils;
import com.lib.base.webview.BaseJavascriptInterface;

/**
 * Extends the base JavaScript bridge so the page's share and pay calls are forwarded to a
 * MemberJavascriptCallback, which MemberFragment supplies.
 */
public class MemberJavascriptInterface extends BaseJavascriptInterface {

    /**
     * Null until setCallback is called. Without it, share calls are dropped and pay calls only
     * toast and report an event.
     */
    public MemberJavascriptCallback callback2;

    public MemberJavascriptInterface(Context context) {
        super(context);
    }

    public void setCallback(MemberJavascriptCallback callback) {
        this.callback2 = callback;
    }


    @Override
    @JavascriptInterface
    public void JD_Share(String text) {
        if (text == null || TextUtils.isEmpty(text)) return;
        // The base JD_Share runs only after the callback has handled the text, and it does not run
        // at all when no callback is set.
        if (callback2 != null) {
            callback2.onShare(text);
            super.JD_Share(text);
        }
    }

    @Override
    @JavascriptInterface
    public void JD_Pay(String text) {
        LogUtils.logDebug("JD_Pay() text: " + text);
        PayParamsModel paramsModel = JSONUtils.parseObject(text, PayParamsModel.class);
        // Pay JSON that cannot be parsed stops here with a toast, before any callback is reached.
        if (paramsModel == null) {
            ToastUtils.showToast("支付参数有误");
            return;
        }
        if (callback2 != null) {
            callback2.onPay(paramsModel);
        } else {
            ToastUtils.showToast("支付出错");
            // When no callback can take the payment, the model's block is reported with an empty
            // JSON object.
            reportEvent(paramsModel.getBlock(), "{}");
        }
    }

    public interface MemberJavascriptCallback {
        /**
         * 分享
         */
        void onShare(String text);

        /**
         * 支付
         */
        void onPay(PayParamsModel paramsModel);
    }
}
