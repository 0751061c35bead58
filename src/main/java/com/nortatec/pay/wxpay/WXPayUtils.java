/*
 * Starts WeChat payments through an IWXAPI kept on a lazily created singleton. pay re-creates and
 * registers the API for the given context. It then checks that the WeChat app is installed and
 * recent enough to pay, and reports a failure through the handler or a toast. Finally it sends a
 * PayReq on JDThreadExecutor. releaseApi unregisters the API and drops it.
 */
package com.nortatec.pay.wxpay;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.nortatec.pay.bean.WXPayParamsBean;
import com.lib.base.thread.JDThreadExecutor;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayUtils {
    public static WXPayUtils instance;

    /**
     * Null until initApi runs; isWXAppInstalled and isPaySupported dereference it, so they must
     * follow initApi, pay or getApi.
     */
    public IWXAPI api = null;

    public static WXPayUtils getInstance() {
        if (instance == null) {
            synchronized (WXPayUtils.class) {
                if (instance == null) {
                    instance = new WXPayUtils();
                }
            }
        }
        return instance;
    }

    public void pay(Context context, WXPayParamsBean bean, Handler handler) {
        initApi(context);

        if (!isWXAppInstalled()) {
            if (handler != null) {
                // With a handler, a missing app is reported as message 0x8888 and an unsupported
                // version as 0x9999; without a handler a short toast is shown instead.
                handler.sendEmptyMessage(0x8888);
            } else {
                Toast.makeText(context, "手机中没有安装微信客户端!", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (!isPaySupported()) {
            if (handler != null) {
                handler.sendEmptyMessage(0x9999);
            } else {
                Toast.makeText(context, "您所使用的微信版本不支持支付!", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // The request is sent asynchronously, so pay returns before sendReq runs and reports
        // nothing about the payment outcome.
        JDThreadExecutor.getInstance().execute(() -> {
            PayReq request = new PayReq();
            // Uses the same app id string that initApi passes to createWXAPI and registerApp.
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = bean.getPartnerId();
            request.prepayId = bean.getPrepayId();
            request.packageValue = bean.getPackageStr();
            request.nonceStr = bean.getNonceStr();
            request.timeStamp = bean.getTimestamp();
            request.sign = bean.getSign();
            api.sendReq(request);
        });
    }

    /**
     * 判断微信客户端是否存在
     *
     * @return true 存在
     */
    public final boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    public void releaseApi() {
        if (api != null) {
            api.unregisterApp();
            api = null;
        }
    }

    public final void initApi(Context context) {
        // The earlier instance is unregistered before a new one is created, so each call leaves
        // one registered API bound to the latest context.
        if (api != null) {
            api.unregisterApp();
        }
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 判断微信客户端是否支持支付
     *
     * @return true 支持
     */
    public final boolean isPaySupported() {
        return api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    @NonNull
    public IWXAPI getApi(Context context) {
        initApi(context);
        return api;
    }
}
