/*
 * Wraps the WeChat SDK's IWXAPI for login. registerWxApi creates and registers the API object for
 * an app id, and sendAuthRequest sends a user-info authorization request through it. The notify
 * methods wrap an outcome in a WechatAuthResult and broadcast it to observers. The API object and
 * the observable are static, so all instances share them, and getInstance is the usual entry
 * point. registerWxApi, or isWxAppInstalled, which registers on demand, must run before
 * sendAuthRequest, which otherwise returns without doing anything.
 */
package com.lib.base.wechat;

import android.content.Context;

import com.lib.base.wechat.observer.WechatAuthObservable;
import com.lib.base.wechat.observer.WechatAuthObserver;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信操作开启类
 */
public class WechatHelper {

    /**
     * Picks the app id that isWxAppInstalled registers with; it has no effect once wxApi exists.
     */
    public boolean testMode = false;
    public static IWXAPI wxApi;

    public static WechatAuthObservable authObservable;
    public static WechatHelper instance;

    /**
     * Creates the shared observable only once, so observers added through one instance receive
     * results sent through any other.
     */
    public WechatHelper() {
        if (authObservable == null) {
            authObservable = new WechatAuthObservable();
        }
    }

    public static WechatHelper getInstance() {
        // Double-checked creation: the outer check skips locking once an instance exists, and the
        // inner one stops two threads from both creating it.
        if (instance == null) {
            synchronized (WechatHelper.class) {
                if (instance == null) {
                    instance = new WechatHelper();
                }
            }
        }
        return instance;
    }

    public void addAuthObserver(WechatAuthObserver observer) {
        if (authObservable != null) {
            authObservable.addAuthObserver(observer);
        }
    }

    public void removeAuthObserver(WechatAuthObserver observer) {
        if (authObservable != null) {
            authObservable.removeAuthObserver(observer);
        }
    }

    /**
     * 发送授权操作
     */
    public void sendAuthRequest() {
        // Without registration or a supporting app this is a no-op, and no result is sent to
        // observers.
        if (wxApi == null) {
            return;
        }

        if (!isWxAppSupportAuth()) {
            return;
        }

        //发送授权
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        wxApi.sendReq(req);
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public final boolean isWxAppSupportAuth() {
        if (wxApi == null) {
            return false;
        }
        // 需已安装微信，且其支持的 API 版本不低于要求
        return wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= 553779201;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void registerWxApi(Context context, String appId) {
        // Any earlier registration is undone first, so switching app ids leaves only the new one
        // registered.
        if (wxApi != null) {
            wxApi.unregisterApp();
        }
        wxApi = WXAPIFactory.createWXAPI(context, appId, true);
        // 将应用的appId注册到微信
        wxApi.registerApp(appId);
    }

    public void notifyAuthCancel() {
        if (authObservable != null) {
            WechatAuthResult authResult = new WechatAuthResult();
            authResult.setCode(WechatConstant.WECHAT_AUTH_CANCEL);
            authObservable.notifyAuthResult(authResult);
        }
    }

    /**
     * The authorization code travels in the message field; cancel and deny results leave message
     * null.
     */
    public void notifyAuthSuccess(String code) {
        if (authObservable != null) {
            WechatAuthResult authResult = new WechatAuthResult();
            authResult.setCode(WechatConstant.WECHAT_AUTH_SUCCESS);
            authResult.setMessage(code);
            authObservable.notifyAuthResult(authResult);
        }
    }

    public void notifyAuthDenied() {
        if (authObservable != null) {
            WechatAuthResult authResult = new WechatAuthResult();
            authResult.setCode(WechatConstant.WECHAT_AUTH_DENY);
            authObservable.notifyAuthResult(authResult);
        }
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }


    /**
     * Registers with the test or real id when nothing is registered yet, so this can be the first
     * call made.
     */
    public boolean isWxAppInstalled(Context context) {
        if (wxApi == null) {
            registerWxApi(context, testMode ? WechatConstant.TEST_APP_ID : WechatConstant.REAL_APP_ID);
        }
        return wxApi.isWXAppInstalled();
    }

}
