/*
 * Route interceptor registered as "user.login": it lets a route continue only when a user is
 * logged in, otherwise it sends the user to the quick-login page.
 */
package com.nortatec.module.login.interceptor;

import android.app.Activity;
import android.content.Context;

import com.lib.base.manager.AppUserManager;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterUtils;
import com.xiaojinzi.component.anno.InterceptorAnno;
import com.xiaojinzi.component.impl.RouterInterceptor;

/**
 * 登录拦截器,未登录前路由到登录页
 */
@InterceptorAnno("user.login")
public class LoginInterceptor implements RouterInterceptor {


    @Override
    public void intercept(Chain chain) {
        final Context context = chain.request().getRawContext();
        if (AppUserManager.getInstance().isLoggedIn()){  // 用户已经登录了
            chain.proceed(chain.request());
        }else {
            // In the logged-out branches chain.proceed is never called, so the requested route is
            // dropped and only the login route opens.
            if (context == null) {
                RouterUtils.builder().navigate(RouterConfig.Login.quickLoginUrl);
            }else {
                // Only an Activity context is handed to navigate; other contexts fall back to the
                // context-free call, and both pass EXTRA_IS_CLEAN_TASK as false.
                if (context instanceof Activity) {
                    RouterUtils.builder().withExtra("EXTRA_IS_CLEAN_TASK",false).navigate(context,RouterConfig.Login.quickLoginUrl);
                }else {
                    RouterUtils.builder().withExtra("EXTRA_IS_CLEAN_TASK",false).navigate(RouterConfig.Login.quickLoginUrl);
                }
            }
        }
    }

}
