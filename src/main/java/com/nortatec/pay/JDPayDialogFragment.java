package com.nortatec.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.nortatec.pay.alipay.AliPayResult;
import com.nortatec.pay.alipay.AliPayUtils;
import com.nortatec.pay.bean.WXPayParamsBean;
import com.nortatec.pay.wxpay.WXPayUtils;
import com.lib.base.livedatabus.Event;
import com.lib.base.livedatabus.LiveBusUtils;
import com.lib.base.log.LogUtils;
import com.lib.base.utils.JSONUtils;
import com.lib.base.utils.StringUtils;
import com.lib.base.webview.JDPayResultCallBack;
import com.lib.base.widget.dialog.DialogHelper;
import com.lib.webview.WebViewUtils;
import com.lib.webview.interfaces.JDOnGetWebViewInterface;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.Map;

/**
 * Runs one Alipay or WeChat payment, configured by the factory arguments, and routes its outcome
 * back to the host. onCreate reads payType, and onActivityCreated starts Alipay, or registers for
 * the WeChat result event and then starts WeChat. Results arrive as messages on handler and are
 * processed in handleMessage. From there they go either to finishWithResult, which shows a tip and
 * notifies the host activity, or to handlePayResult, which notifies a callback or a web page and
 * then dismisses. For WeChat, payPending and payResultReceived let onResume detect a return to the
 * app with no result.
 */
public class JDPayDialogFragment extends DialogFragment implements Handler.Callback {

    /**
     * Stores the Alipay order string under aliPayParams. payType must be "Ali" for
     * onActivityCreated to start Alipay.
     */
    public static JDPayDialogFragment newAliPayInstance(String payType, String alipayParam, boolean showDialog) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showDialog", showDialog);
        bundle.putString("payType", payType);
        bundle.putString("aliPayParams", alipayParam);
        JDPayDialogFragment fragment = new JDPayDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static JDPayDialogFragment newWeChatInstance(String payType, String nonceStr, String package_str,
                                                        String partnerId, String prepayId, String sign, String timeStamp,
                                                        boolean showDialog) {
        // Packs the six WeChat order fields into a serializable WXPayParamsBean. payType must be
        // "WeChat" for the WeChat flow and its resume check to run.
        Bundle bundle = new Bundle();
        bundle.putBoolean("showDialog", showDialog);
        bundle.putString("payType", payType);
        WXPayParamsBean wxPayParamsBean = new WXPayParamsBean();
        wxPayParamsBean.setNonceStr(nonceStr);
        wxPayParamsBean.setPackageStr(package_str);
        wxPayParamsBean.setPartnerId(partnerId);
        wxPayParamsBean.setPrepayId(prepayId);
        wxPayParamsBean.setSign(sign);
        wxPayParamsBean.setTimestamp(timeStamp);
        bundle.putSerializable("wxPayParams", wxPayParamsBean);
        JDPayDialogFragment fragment = new JDPayDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Read from the arguments when a payment starts, defaulting to true. When false,
     * finishWithResult skips the message dialog and reports at once.
     */
    public boolean showDialog;
    /**
     * Created with this fragment as its callback, so every message lands in handleMessage.
     * onDestroyView clears it and sets it to null.
     */
    public Handler handler = new Handler(this);

    /**
     * True from onCreate until the first onResume, so onResume can tell that first resume from a
     * later one.
     */
    public boolean payPending;
    /**
     * Captured in onAttach and cleared in onDetach. The message dialogs use it, and
     * finishWithResult shows nothing while it is null.
     */
    public Context context;
    /**
     * 是否已收到支付结果
     */
    public boolean payResultReceived;

    public String payType = "";
    /**
     * The value notifyWebView sends to the page: 1 for success, 0 for failure, and -1 for an
     * unrecognized Alipay status or a WeChat return without a result.
     */
    public int payResultStatus;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because this flag is set, the first onResume only clears it instead of scheduling the
        // missing-result check.
        payPending = true;
        if (getArguments() != null) {
            payType = getArguments().getString("payType", "");
            LogUtils.logDebug("JDPayDialogFragment payType: " + payType);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An unknown payType starts nothing. For WeChat the event observer is registered before
        // the payment starts, so a result event is not missed.
        switch (payType) {
            case "Ali":
                startAliPay();
                break;
            case "WeChat":
                registerEvents("EVENT_WECHAT_PAY_RESULT");
                startWeChatPay();
                break;
            default:
                break;

        }
    }

    /**
     * 订单无效
     */
    public final void showInvalidOrderDialog() {
        // The fragment is dismissed first, then the message is shown with the attached context.
        dismissAllowingStateLoss();
        DialogHelper.getInstance().showMessageDialog(context, "订单信息不正确!", true);
    }

    /**
     * 支付宝支付
     */
    public final void startAliPay() {
        String orderInfo = "";
        if (getArguments() != null) {
            showDialog = getArguments().getBoolean("showDialog", true);
            orderInfo = getArguments().getString("aliPayParams", "");
            // An order string prefixed with 0x is hex-decoded after the prefix is stripped. A null
            // or empty result leads to the invalid order dialog.
            if (orderInfo != null && orderInfo.startsWith("0x")) {
                orderInfo = StringUtils.hexStringToString(orderInfo.substring(2));
            }
        }
        if (!TextUtils.isEmpty(orderInfo)) {
            AliPayUtils aliPayUtils = new AliPayUtils();
            // 1001 is the message code that handleMessage treats as an Alipay result map.
            aliPayUtils.startPay(getActivity(), orderInfo, handler, 1001);
        } else {
            showInvalidOrderDialog();
        }
    }

    /**
     * 微信支付
     */
    public final void startWeChatPay() {
        // Without arguments this returns with neither a dialog nor a dismissal.
        if (getArguments() == null) {
            return;
        }
        showDialog = getArguments().getBoolean("showDialog", true);
        WXPayParamsBean wxPayParamsBean = (WXPayParamsBean) getArguments().getSerializable("wxPayParams");
        // A missing context, a missing bean, or checkParams() returning true shows the invalid
        // order dialog instead of paying.
        if (getContext() == null || wxPayParamsBean == null || wxPayParamsBean.checkParams()) {
            showInvalidOrderDialog();
            return;
        }
        // Results reach handleMessage either through this handler or through the bus event that
        // onWeChatEvent turns into message 1002.
        WXPayUtils.getInstance().pay(getContext(), wxPayParamsBean, handler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // onResume posts 1003 when the user returns with no WeChat result. The page gets -1 only
        // if the host activity can supply a WebView, and then the dialog closes.
        if (msg.what == 1003) {
            payResultStatus = -1;

            if (getActivity() instanceof JDOnGetWebViewInterface) {
                notifyWebView(((JDOnGetWebViewInterface) getActivity()));
            }

            dismissAllowingStateLoss();
            payResultReceived = false;
        }

        // Alipay statuses 5000, 6001 and 6002 finish directly with a tip: 6001 as cancel status 1,
        // the other two as 0. Any other status, for example 9000 or 4000, goes to handlePayResult.
        if (msg.what == 1001) {
            payResultReceived = true;
            Map<String, String> result_str = (Map<String, String>) msg.obj;//支付宝支付结果
            LogUtils.logDebug("支付宝处理结果: " + JSONUtils.toJson(result_str));
            AliPayResult payResult = new AliPayResult(result_str);
            /*
             * 支付宝结果参考
             * "9000", "订单支付成功"
             * "8000", "正在处理中"
             * "4000", "订单支付失败"
             * "6001", "用户中途取消"
             * "6002", "网络连接出错"
             */
            String resultStatus = payResult.getResultStatus();
            String tip = null;
            int payStatus = 0;
            if (TextUtils.equals(resultStatus, "5000")) {
                tip = "请求重复";
            } else if (TextUtils.equals(resultStatus, "6001")) {
                payStatus = 1;
                tip = "支付取消";
            } else if (TextUtils.equals(resultStatus, "6002")) {
                tip = "网络连接出错";
            }

            if (!TextUtils.isEmpty(tip)) {
                finishWithResult(payStatus, tip);
                return true;
            } else {
                handlePayResult(payResult);
            }
        } else if (msg.what == 1002) {
            // Objects under 1002 that are not a BaseResp are ignored.
            if (msg.obj instanceof BaseResp) {
                BaseResp baseResp = (BaseResp) msg.obj;
                // errCode -2 finishes as a cancel (status 1) and releases the WeChat API.
                // Every other code is dispatched first and then released.
                if (baseResp.errCode == -2) {
                    finishWithResult(1, "支付取消");
                    WXPayUtils.getInstance().releaseApi();
                    return true;
                } else {
                    handlePayResult(baseResp);
                    WXPayUtils.getInstance().releaseApi();
                }
            }
        } else if (msg.what == 0x8888) {
            // Both of these codes end with status 0 and their own tip, and the WeChat API is
            // released.
            finishWithResult(0, "手机中没有安装微信客户端!");
            WXPayUtils.getInstance().releaseApi();
        } else if (msg.what == 0x9999) {
            finishWithResult(0, "您所使用的微信版本不支持支付!");
            WXPayUtils.getInstance().releaseApi();
        }
        // Returns false whenever no branch returned early, including after handlePayResult.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending messages and the delayed resume check so none run after the view is gone.
        // onWeChatEvent recreates the handler if a result still arrives.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For WeChat, the first resume after onCreate only clears payPending. A later resume with
        // no result yet schedules a check in 1000 ms. If the result still has not arrived then,
        // the check posts 1003 and sets payPending, so the next resume only clears it. Example:
        // the user comes back without paying and no event arrives; one second later the page gets
        // -1 and the dialog closes.
        if (payType.equals("WeChat")) {
            if (!payPending && !payResultReceived) {
                if(handler == null){
                    return;
                }
                handler.postDelayed(() -> {
                    // The conditions are checked again because a result event may have arrived
                    // during the delay.
                    if (payType.equals("WeChat")) {
                        if (!payPending && !payResultReceived) {
                            handler.sendEmptyMessage(1003);
                            payPending = true;
                        }
                    }
                }, 1000);
            } else {
                payPending = false;
            }
        } else {
            // Other pay types clear payPending on every resume.
            payPending = false;
        }
    }

    /**
     * Receivers are tried in this order: the host activity as JDPayResultCallBack, the parent
     * fragment as JDPayResultCallBack, the activity as web view provider, then the parent fragment
     * as web view provider; the first match wins. When PayServiceImpl shows this dialog on
     * MemberFragment's child manager, MemberFragment is the parent and gets the callbacks, unless
     * the activity implements JDPayResultCallBack.
     */
    public final void handlePayResult(Object resultObj) {
        FragmentActivity hostActivity = getActivity();
        Fragment fragment = getParentFragment();
        if (hostActivity instanceof JDPayResultCallBack) {
            dispatchResult(resultObj, ((JDPayResultCallBack) hostActivity));
        } else if (fragment instanceof JDPayResultCallBack) {
            dispatchResult(resultObj, ((JDPayResultCallBack) fragment));
        } else if (hostActivity instanceof JDOnGetWebViewInterface) {
            dispatchToWebView(resultObj, ((JDOnGetWebViewInterface) hostActivity));
        } else if (fragment instanceof JDOnGetWebViewInterface) {
            dispatchToWebView(resultObj, ((JDOnGetWebViewInterface) fragment));
        } else {
            // With no receiver, only WeChat results produce a tip: errCode 0 gives status 2, -2
            // gives 1, and anything else gives 0. Alipay results just lead to dismissal.
            if (resultObj instanceof BaseResp) {
                BaseResp baseResp = (BaseResp) resultObj;
                String tip = "支付失败";
                int errCode = baseResp.errCode;
                int payStatus = 0;
                if (errCode == 0) {
                    tip = "支付成功";
                    payStatus = 2;
                } else if (errCode == -2) {
                    payStatus = 1;
                    tip = "支付取消";
                }
                finishWithResult(payStatus, tip);
            }
        }
        // Dismissal happens on every path, after any dispatch.
        dismissAllowingStateLoss();
    }

    public final void dispatchResult(Object resultObj, JDPayResultCallBack callBack) {
        if (resultObj == null || callBack == null) {
            return;
        }
        // For Alipay, 9000 is success, 8000 or 6004 counts as cancel, and anything else fails. For
        // WeChat, only errCode 0 succeeds.
        if (resultObj instanceof AliPayResult) {
            AliPayResult aliPayResult = (AliPayResult) resultObj;
            String resultStatus = aliPayResult.getResultStatus();
            if ("9000".equals(resultStatus)) {
                callBack.onPaySuccess(payType, aliPayResult);
            } else if ("8000".equals(resultStatus) || "6004".equals(resultStatus)) {
                callBack.onPayCancel(payType);
            } else {
                callBack.onPayFail(payType);
            }
        } else if (resultObj instanceof BaseResp) {
            BaseResp baseResp = (BaseResp) resultObj;
            int errCode = baseResp.errCode;
            if (errCode == 0) {
                callBack.onPaySuccess(payType, errCode);
            } else {
                callBack.onPayFail(payType);
            }
        }
    }

    public final void dispatchToWebView(Object resultObj, JDOnGetWebViewInterface getWebViewInterface) {
        // The result is mapped into payResultStatus before the null check, so the field is updated
        // even when getWebViewInterface is null.
        if (resultObj instanceof AliPayResult) {
            AliPayResult aliPayResult = (AliPayResult) resultObj;
            String resultStatus = aliPayResult.getResultStatus();
            if ("9000".equals(resultStatus)) {
                payResultStatus = 1;
            } else if ("4000".equals(resultStatus)) {
                payResultStatus = 0;
            } else {
                payResultStatus = -1;
            }
        } else if (resultObj instanceof BaseResp) {
            BaseResp baseResp = (BaseResp) resultObj;
            int errCode = baseResp.errCode;
            if (errCode == 0) {
                payResultStatus = 1;
            } else {
                payResultStatus = 0;
            }
        }
        if (getWebViewInterface == null) {
            return;
        }
        notifyWebView(getWebViewInterface);
    }

    public final void notifyWebView(JDOnGetWebViewInterface getWebViewInterface) {
        // Sends the status as text; for example, -1 becomes "-1".
        WebViewUtils.notifyPayResult(getWebViewInterface.getWebView(), String.valueOf(payResultStatus));
    }

    public final void finishWithResult(int payResult, String tip) {
        // Only payResult 2 counts as success. Callbacks go to the host activity only, never to the
        // parent fragment. Without showDialog the dialog is dismissed and the activity is notified
        // at once. Otherwise both wait until the user confirms the message dialog.
        FragmentActivity fragmentActivity = getActivity();
        if (!showDialog) {
            dismissAllowingStateLoss();
            if (fragmentActivity instanceof JDPayResultCallBack) {
                if (payResult == 2) {
                    ((JDPayResultCallBack) fragmentActivity).onPaySuccess(payType, "支付成功");
                } else {
                    ((JDPayResultCallBack) fragmentActivity).onPayFail(payType);
                }
            }
            return;
        }
        if (context != null) {
            DialogHelper.getInstance().showMessageDialog(context, getString(com.lib.base.R.string.prompt), tip, getString(com.lib.base.R.string.confirm), dialog -> {
                dialog.dismiss();
                dismissAllowingStateLoss();
                if (fragmentActivity instanceof JDPayResultCallBack) {
                    if (payResult == 2) {
                        ((JDPayResultCallBack) fragmentActivity).onPaySuccess(payType, "支付成功");
                    } else {
                        ((JDPayResultCallBack) fragmentActivity).onPayFail(payType);
                    }

                }
            }, false);
        }

    }

    public final void onWeChatEvent(Event event) {
        // Only BaseResp data under EVENT_WECHAT_PAY_RESULT is used. payResultReceived is set
        // before the message is handled, so a pending resume check will not post 1003.
        if (event != null && event.getName() != null && "EVENT_WECHAT_PAY_RESULT".equals(event.getName())) {
            if (event.getData() instanceof BaseResp) {
                payResultReceived = true;
                // The handler is rebuilt here because onDestroyView may have set it to null.
                if (handler == null) {
                    handler = new Handler(this);
                }
                Message message = handler.obtainMessage();
                message.what = 1002;
                message.obj = event.getData();
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Receives bus values that are not an Event and ignores them.
     */
    public final void onBusEvent(Object o) {
    }

    public final void registerEvents(String... events) {
        if (events == null) {
            return;
        }
        // Each name is observed with this fragment as owner. Event values go to onWeChatEvent, and
        // any other non-null value goes to onBusEvent.
        for (String event : events) {
            LiveBusUtils.observe(event, this, o -> {
                if (o instanceof Event) {
                    onWeChatEvent((Event) o);
                } else {
                    if (o != null) {
                        onBusEvent(o);
                    }
                }
            });
        }
    }


}
