/*
 * Singleton that follows the IM login status once observe has registered it. A LOGINED status runs
 * the post-login IM setup and posts the status on the live data bus. A status for which
 * wontAutoLogin() is true signs the user out of the app and starts a silent login that carries a
 * reason message.
 */
package com.lib.base.nim.observe;

import com.lib.base.livedatabus.Event;
import com.lib.base.livedatabus.LiveBusUtils;
import com.lib.base.log.LogUtils;
import com.lib.base.manager.AppUserManager;
import com.lib.base.nim.IMMessageUtils;
import com.lib.base.service.LoginService;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.xiaojinzi.component.impl.service.ServiceManager;

/**
 * 云信在线、断线等状态变化观察者
 *
 */

public class OnlineStatusObserver implements IMObserverInterface, Observer<StatusCode> {

    public static class InstanceHolder {
        public static final OnlineStatusObserver instance = new OnlineStatusObserver();
    }

    public static OnlineStatusObserver getInstance() {
        return InstanceHolder.instance;
    }

    private void tickOut(String msg) {
        // Does nothing unless the app reports the user as logged in. IM state is cleared before
        // the app account is logged out, and then the login service, if one is registered, is
        // asked to log in silently with the reason.
        if (AppUserManager.getInstance().isLoggedIn()) {
            IMMessageUtils.onLogout();
            AppUserManager.getInstance().logout();
            LoginService service = ServiceManager.get(LoginService.class);
            if (service != null) {
                service.loginSilently(true, new String[]{msg});
            }
        }
    }

    public void observe() {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(this, true);
    }

    public void unObserve() {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(this, false);
    }

    private OnlineStatusObserver() {

    }

    public Event<StatusCode> event = new Event<>("EVENT_ONLINE_STATUS");

    @Override
    public void onEvent(StatusCode statusCode) {
        LogUtils.logInfo("云信登录状态: " + statusCode.toString());
        if (statusCode == StatusCode.LOGINED) {
            IMMessageUtils.setupAfterLogin();
            event.setData(statusCode);
            LiveBusUtils.post(event);
        } else if (statusCode.wontAutoLogin()) {  //被动退出，被踢出账户
            // The reason depends on the status: FORBIDDEN gives the server-ban message, PWD_ERROR
            // gives the wrong-account-or-password message, and any other such status gives the
            // logged-in-elsewhere message.
            tickOut(statusCode == StatusCode.FORBIDDEN ? "您已经被服务器禁止登录" : statusCode == StatusCode.PWD_ERROR ? "通讯帐号或密码错误" : "您的账号已经在其他地方登录");
        }

    }

}
