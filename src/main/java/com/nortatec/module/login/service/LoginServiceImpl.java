/*
 * Implements the shared LoginService, turning login requests into navigation to the quick-login
 * page. login and loginSilently open that page with a tip and a clean-task flag when no user is
 * logged in. If a user is logged in, they first go through launchLogin, which runs the logout
 * steps and then calls login again with clean set to true. loginWithParams is launchLogin with the
 * application context. The class keeps no state, and the router registers it with singleTon false.
 */
package com.nortatec.module.login.service;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lib.base.base.Applications;
import com.lib.base.jpush.JPush;
import com.lib.base.livedatabus.Event;
import com.lib.base.livedatabus.LiveBusUtils;
import com.lib.base.manager.AppNotificationManager;
import com.lib.base.manager.AppUserManager;
import com.lib.base.nim.IMMessageUtils;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterUtils;
import com.lib.base.service.LoginService;
import com.xiaojinzi.component.anno.ServiceAnno;

@ServiceAnno(value = LoginService.class, singleTon = false)
public class LoginServiceImpl implements LoginService {

    public LoginServiceImpl(@NonNull Application application) {

    }

    @Override
    public void login(Context context, boolean clean, String... text) {
        // Returns without doing anything if context is null, even when the user is logged in.
        if (context == null) {
            return;
        }
        final boolean isLogin = AppUserManager.getInstance().isLoggedIn();
        if (isLogin) {
            launchLogin(context,"用户信息过期");
        } else {
            // Only the first vararg is used as the tip; null or empty varargs give an empty tip.
            String tips = (text != null && text.length > 0) ? text[0] : "";
            RouterUtils.builder()
                    .withExtra("EXTRA_DATA_TIPS", tips)
                    .withExtra("EXTRA_IS_CLEAN_TASK", clean)
                    .navigate(context, RouterConfig.Login.quickLoginUrl);
        }
    }

    @Override
    public void loginSilently(boolean clean, String... text) {
        final boolean isLogin = AppUserManager.getInstance().isLoggedIn();
        if (isLogin) {
            // Without a context it goes through loginWithParams, which supplies the application
            // context.
            loginWithParams("用户信息过期");
        } else {
            String tips = (text != null && text.length > 0) ? text[0] : "";
            RouterUtils.builder()
                    .withExtra("EXTRA_DATA_TIPS", tips)
                    .withExtra("EXTRA_IS_CLEAN_TASK", clean)
                    .navigate(RouterConfig.Login.quickLoginUrl);
        }
    }

    @Override
    public void launchLogin(Context context, String... text) {
        final boolean isLogin = AppUserManager.getInstance().isLoggedIn();
        // Does nothing when no one is logged in, so the logout steps below run only for a live
        // session.
        if (!isLogin) {
            return;
        }
        String tips = (text != null && text.length > 0) ? text[0] : "";
        JPush.deleteAlias(context);
        // 退出登录
        AppUserManager.getInstance().logout();
        // 退出登录
        IMMessageUtils.onLogout();
        // 退出登录
        LiveBusUtils.post(new Event("EVENT_LOGOUT"));
        // 取消数字角标显示
        AppNotificationManager.clearBadge(context);
        // An empty tip is replaced by a fixed logging-out message, and clean is always true on
        // this path.
        login(context, true, TextUtils.isEmpty(tips) ? "正在登出..." : tips);
    }

    @Override
    public void loginWithParams(String... text) {
        launchLogin(Applications.getContext(), text);
    }
}
