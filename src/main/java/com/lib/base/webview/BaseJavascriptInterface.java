/*
 * Exposes native features to page JavaScript through methods marked @JavascriptInterface. Most
 * bridge methods log their argument and then either do the work themselves (clipboard, routing,
 * login, reading or merging the stored user info) or forward UI work to the JavascriptCallback set
 * by setCallback. They do nothing when that callback is null. When getContext() is null, some
 * methods fall back to the Application, some return early, and some choose a different service
 * call. The WebView calls these methods on a background thread, so view and activity work is
 * posted to the WebView, the activity handler or runOnUiThread.
 */
package com.lib.base.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.lib.base.base.Applications;
import com.lib.base.base.BaseActivity;
import com.lib.base.bean.AppUserInfo;
import com.lib.base.constants.Constants;
import com.lib.base.livedatabus.Event;
import com.lib.base.livedatabus.LiveBusUtils;
import com.lib.base.log.LogUtils;
import com.lib.base.manager.AppUserManager;
import com.lib.base.pay.PayParamsModel;
import com.lib.base.router.RouterUtils;
import com.lib.base.service.HomeService;
import com.lib.base.service.LoginService;
import com.lib.base.service.MessageService;
import com.lib.base.utils.DeviceInfoUtils;
import com.lib.base.utils.IntentUtils;
import com.lib.base.utils.JSONUtils;
import com.lib.base.utils.StringUtils;
import com.lib.base.utils.ToastUtils;
import com.lib.webview.JDJavascriptInterface;
import com.xiaojinzi.component.impl.service.ServiceManager;
import com.xuexiang.xui.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Javascript方法注入类
 * JS调用到Native方法，Android不方便做UI处理的，通过CallBack的方式回调给JavascriptInterface，然后在对应的WebView所在的Activity中处理
 */
public class BaseJavascriptInterface extends JDJavascriptInterface {

    /**
     * Implemented by the activity that hosts the WebView; it receives the calls whose work needs
     * UI or activity results.
     */
    public interface JavascriptCallback {

        /**
         * 检测更新
         */
        void onCheckUpdate();

        /**
         * 支付
         */
        void onPay(PayParamsModel model);

        /**
         * 扫码
         *
         * @param string
         */
        void onScanQrCode(String string);

        /**
         * 分享
         *
         * @param string
         */
        void onShare(String string);

        /**
         * 媒体选择
         *
         * @param string
         */
        void onMediaPick(String string);

        /**
         * 传递选择参数
         *
         * @param params
         */
        void onSetPickParams(String params);

        /**
         * 禁用返回键
         *
         * @param string
         */
        void onSetForbidBack(String string);
    }

    public BaseJavascriptInterface(Context context) {
        super(context);
    }

    /**
     * May stay null; each forwarding method checks it before use.
     */
    public JavascriptCallback callback;

    public void setCallback(JavascriptCallback callback) {
        this.callback = callback;
    }

    /**
     * The argument is ignored.
     */
    @JavascriptInterface
    public void JD_CheckUpdate(String string) {
        if (callback != null) {
            callback.onCheckUpdate();
        }
    }

    @JavascriptInterface
    public void JD_ConnectSever(String string) {
        LogUtils.logObject("JD_ConnectSever() receive: " + string);

        // Input that is not valid JSON is replaced by an empty string before it reaches openChat.
        string = JSONUtils.isJsonValid(string) ? string : "";
        Context context = getContext() != null ? getContext() : Applications.getInstance();
        MessageService messageService = ServiceManager.get(MessageService.class);
        // openChat is skipped when no MessageService is obtained.
        if (messageService != null) {
            messageService.openChat(context, string);
        }
    }

    /**
     * 复制
     *
     * @param string string
     */
    @JavascriptInterface
    public void JD_Copy(String string) {
        LogUtils.logObject("JD_Copy() receive: " + string);
        Context context = getContext();
        // Without a context nothing is copied and no toast appears.
        if (context == null) return;

        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) return;

        cm.setPrimaryClip(ClipData.newPlainText("copy", string));
        ToastUtils.showToast("复制成功");
    }

    @JavascriptInterface
    public int JD_GetStatusBarHeight(String string) {
        // The integer is returned directly to the calling script.
        Context context = getContext() != null ? getContext() : Applications.getInstance();
        int statusBarHeight = DeviceInfoUtils.getStatusBarHeight(context);
        LogUtils.logObject("JD_GetStatusBarHeight() receive: " + string + "  -->  return: " + statusBarHeight);
        return statusBarHeight;
    }

    @JavascriptInterface
    public int JD_GetTitleBarHeight(String string) {
        Context context = getContext() != null ? getContext() : Applications.getInstance();
        int titleBarHeight = DeviceInfoUtils.getTitleBarHeight(context);
        LogUtils.logObject("JD_GetTitleBarHeight() receive: " + string + "  -->  return: " + titleBarHeight);
        return titleBarHeight;
    }

    /**
     * h5获取当前app的userInfo
     *
     * @param string string
     * @return string
     */
    @JavascriptInterface
    public String JD_GetUserInfo(String string) {
        LogUtils.logObject("JD_GetUserInfo() receive: " + string);
        //获取当前上下文，如果没有，就拿不到userInfo
        Context context = getContext();
        // With no context, or no stored user, the page receives an empty string.
        if (context == null) return "";

        AppUserInfo userInfo = AppUserManager.getInstance().getUserInfo();
        if (userInfo == null) return "";

        Map<String, Object> dictionary = new HashMap<>();
        // The user object is serialized first, so the page gets it as a JSON string nested inside
        // the outer JSON. It sits next to isBeta, which is the inverse of Constants.IS_RELEASE.
        dictionary.put("userInfo", JSONUtils.toJson(userInfo));
        dictionary.put("isBeta", !Constants.IS_RELEASE);
        String json = JSONUtils.toJson(dictionary);
        LogUtils.logJson("JD_GetUserInfo() return: ", json);
        return json;
    }

    @JavascriptInterface
    public String JD_GetVersionName(String string) {
        return DeviceInfoUtils.getVersionName(Applications.getInstance());
    }

    /**
     * "liveId":12223,"dataSource":1
     *
     * @param string string
     */
    @JavascriptInterface
    public void JD_LiveDetail(String string) {
        LogUtils.logObject("JD_LiveDetail:" + string);
        // For {"liveId":12223,"dataSource":1}, liveId 12223 is opened with the flag true. A
        // missing dataSource counts as 0 and gives false, and input without liveId does nothing. A
        // non-numeric liveId throws JSONException, which is caught and printed.
        if (TextUtils.isEmpty(string)) return;
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.has("liveId")) {
                int liveId = jsonObject.getInt("liveId");
                int dataSource = jsonObject.has("dataSource") ? jsonObject.getInt("dataSource") : 0;

                HomeService homeService = ServiceManager.get(HomeService.class);
                if (homeService == null) return;
                // With a context a screen is opened; without one the service only switches tab.
                if (getContext() != null) {
                    homeService.openHome(getContext(), liveId, dataSource == 1);
                } else {
                    homeService.switchTab(liveId, dataSource == 1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印日志
     *
     * @param string string
     */
    @JavascriptInterface
    public void JD_Log(String string) {
        LogUtils.logObject(string);
    }

    /**
     * 登录
     */
    @JavascriptInterface
    public void JD_Login(String string) {
        LogUtils.logObject("JD_Login()");
        LoginService loginService = ServiceManager.get(LoginService.class);
        if (loginService == null) return;
        // With a context the interactive login runs, otherwise loginSilently runs; both pass
        // false.
        if (getContext() != null) {
            loginService.login(getContext(), false);
        } else {
            loginService.loginSilently(false);
        }
    }

    /**
     * 退出登录
     */
    @JavascriptInterface
    public void JD_LoginOut(String string) {
        LogUtils.logObject("JD_LoginOut()");
        LoginService loginService = ServiceManager.get(LoginService.class);
        if (loginService == null) return;
        // With a context launchLogin is called; without one loginWithParams is called.
        if (getContext() != null) {
            loginService.launchLogin(getContext());
        } else {
            loginService.loginWithParams();
        }
    }

    /**
     * 选择照片
     *
     * @param string string
     */
    @JavascriptInterface
    public void JD_MediaPick(String string) {
        LogUtils.logObject("JD_MediaPick() receive: " + string);
        if (string == null || TextUtils.isEmpty(string)) return;
        if (callback != null) {
            callback.onMediaPick(string);
        }
    }

    /**
     * 路由转发
     *
     * @param string 跳转链接
     */
    @JavascriptInterface
    public void JD_NoVerifyLoginRoute(String string) {
        LogUtils.logObject("JD_NoVerifyLoginRoute() receive: " + string);
        Context context = getContext() != null ? getContext() : Applications.getInstance();
        // The string goes to the router unchanged; JD_Route does the same thing.
        RouterUtils.builder().navigate(context, string);
    }

    /**
     * 支付调用
     *
     * @param string string
     */
    @JavascriptInterface
    public void JD_Pay(String string) {
        LogUtils.logObject("JD_Pay() text: " + string);
        PayParamsModel payParamsModel = JSONUtils.parseObject(string, PayParamsModel.class);
        // A null parse result shows an error toast and stops.
        if (payParamsModel == null) {
            ToastUtils.showToast("支付参数有误");
            return;
        }

        if (callback == null) {
            ToastUtils.showToast("支付出错");
            // With no callback, the page is told through an event named by the model's block and
            // carrying an empty JSON object. reportEvent drops the event when the block is empty.
            reportEvent(payParamsModel.getBlock(), "{}");
            return;
        }

        callback.onPay(payParamsModel);
    }

    /**
     * 返回root
     *
     * @param string string
     */
    @JavascriptInterface
    public void JD_PopToRootController(String string) {
        LogUtils.logObject("JD_PopToRootController() receive: " + string);
        Context context = getContext();
        if (context == null) return;
        // A value accepted by StringUtils.isTrue starts the home intent. Any other value finishes
        // the current activity, but only when the context is an Activity.
        if (StringUtils.isTrue(string)) {
            try {
                context.startActivity(IntentUtils.getHomeIntent());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // finish is posted to the UI thread because bridge methods run off it.
            activity.runOnUiThread(activity::finish);
        }
    }

    /**
     * 路由转发
     *
     * @param string string
     */
    @JavascriptInterface
    public void JD_Route(String string) {
        LogUtils.logObject("JD_Route() text: " + string);
        Context context = getContext() != null ? getContext() : Applications.getInstance();
        RouterUtils.builder().navigate(context, string);
    }

    /**
     * 扫描二维码
     *
     * @param string string
     */
    @JavascriptInterface
    public void JD_ScanQrCode(String string) {
        LogUtils.logObject("JD_ScanQrCode() receive: " + string);
        if (string == null || TextUtils.isEmpty(string)) return;
        if (callback != null) {
            callback.onScanQrCode(string);
        }
    }

    /**
     * 传递参数
     *
     * @param string string
     */
    @JavascriptInterface
    public void JD_SetPickParams(String string) {
        LogUtils.logObject("JD_SetPickParams() receive: " + string);
        if (callback == null || string == null || TextUtils.isEmpty(string)) return;
        callback.onSetPickParams(string);
    }

    /**
     * 设置statusBar样式
     *
     * @param string string
     */
    @JavascriptInterface
    public void JD_SetStatusMode(String string) {
        LogUtils.logObject("JD_SetStatusMode() receive: " + string);
        if (webView == null) return;
        // Runs on the WebView's thread, so the checks inside use the context at that moment.
        // "white" calls StatusBarUtil.a, and any other non-empty value calls StatusBarUtil.b.
        webView.post(() -> {
            Context context = getContext();
            if (!(context instanceof AppCompatActivity)) return;
            if (string == null || TextUtils.isEmpty(string)) return;
            if (string.equals("white")) {
                StatusBarUtil.a((Activity) getContext());
            } else {
                StatusBarUtil.b((Activity) getContext());
            }
        });
    }

    /**
     * share action调用
     *
     * @param string string
     */
    @JavascriptInterface
    public void JD_Share(String string) {
        LogUtils.logObject("JD_SHARE() receive: " + string);
        if (string == null || TextUtils.isEmpty(string)) return;
        if (callback != null) {
            callback.onShare(string);
        }
    }

    /**
     * 接管原生通知事件
     *
     * @param string string
     */
    @JavascriptInterface
    public void JD_TakeOverEvent(String string) {
        if (string == null) return;
        LogUtils.logObject("JD_TakeOverEvent() receive：" + string);
        if (TextUtils.isEmpty(string)) return;
        // Only the exact text "true" sets the event value to true; any other non-empty text sends
        // false.
        LiveBusUtils.post(new Event("EVENT_TAKE_OVER_EVENT", string.equals("true")));
    }

    /**
     * 控制分享提示的显示
     */
    @JavascriptInterface
    public void JD_ToggleShareIcon(String string) {
        LogUtils.logObject("JD_ToggleShareIcon:" + string);
        if (string == null || string.isEmpty()) return;
        if (getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getContext();
            activity.getHandler().post(() -> {
                // The flag is inverted: "true" calls animateShareHint(false), and anything else
                // calls it with true.
                activity.animateShareHint(!string.equals("true"));
            });
        }
    }

    /**
     * 更新用户信息 支持更新部分信息，传了则更新
     *
     * @param string string
     */
    @JavascriptInterface
    public void JD_UpdateUserInfo(String string) {
        // Merges the given fields into the stored user. The current AppUserInfo is turned into a
        // map through JSON, each input key overwrites its entry, and the result is parsed back and
        // stored. For example, input {"name":"B"} changes only the name and calls sendMessage("B",
        // "").
        LogUtils.logObject("JD_UpdateUserInfo() text: " + string);
        if (string == null || TextUtils.isEmpty(string)) return;
        if (!JSONUtils.isJsonValid(string)) return;
        if (AppUserManager.getInstance().getUserInfo() == null) return;

        Map<String, Object> params = JSONUtils.parseMap(string);
        Map<String, Object> userInfo = JSONUtils.parseMap(JSONUtils.toJson(AppUserManager.getInstance().getUserInfo()));
        if (params == null || params.isEmpty()) return;
        if (userInfo == null || userInfo.isEmpty()) return;

        for (String key : params.keySet()) {
            userInfo.put(key, params.get(key));
            // Runs for every key, so keys other than name and avatar still send a message with two
            // empty strings.
            updateUserField(key, params);
        }

        AppUserManager.getInstance().setUserInfo(JSONUtils.parseObject(JSONUtils.toJson(userInfo), AppUserInfo.class));
        // Posted after the store, so listeners read the updated user.
        LiveBusUtils.post(new Event("EVENT_MESSAGE_UPDATE_USER_INFO"));
    }

    //==========================================================//

    /**
     * 禁用返回
     *
     * @param string string
     */
    @JavascriptInterface
    public void JS_SetForbidBack(String string) {
        log("JS_SetForbidBack() text: " + string);
        // Unlike the JD_ methods that forward, this passes the string on even when it is null or
        // empty.
        if (callback != null) {
            callback.onSetForbidBack(string);
        }
    }

    //==========================================================//

    public void log(String string) {
        LogUtils.logObject(string);
    }

    /**
     * 参数均非空时发送事件
     *
     * @param name  event
     * @param value data
     */
    public void reportEvent(String name, String value) {
        // sendEvent comes from JDJavascriptInterface and is only reached when both arguments are
        // non-empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) return;
        sendEvent(name, value);
    }

    /**
     * Uses the same guard as reportEvent, but hands the pair to callJs.
     */
    public void reportData(String name, String value) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) return;
        callJs(name, value);
    }

    /**
     * Only the key "name" or "avatar" with a String value fills its field, and the other field
     * stays empty. Nothing is sent when no MessageService is obtained.
     */
    public final void updateUserField(String key, Map<String, Object> params) {
        String name = "";
        String avatar = "";
        if (key.equals("name") && params.get(key) instanceof String) {
            name = (String) params.get(key);
        }
        if (key.equals("avatar") && params.get(key) instanceof String) {
            avatar = (String) params.get(key);
        }
        MessageService messageService = ServiceManager.get(MessageService.class);
        if (messageService == null) return;
        messageService.sendMessage(name, avatar);
    }
}
