/*
 * Registers the "login" host's three pages in the inherited routerBeanMap. initMap runs the base
 * setup first, then adds a RouterBean per page with a description, a target Activity and an
 * interceptor list. Only the WeChat-binding page gets the "user.login" interceptor; the
 * quick-login and login pages have empty lists. getHost returns the "login" prefix shared by all
 * three keys.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.nortatec.module.login.activity.BindingWechatActivity;
import com.nortatec.module.login.activity.LoginActivity;
import com.nortatec.module.login.activity.QuickLoginActivity;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

@Keep
@ComponentGeneratedAnno
public final class LoginRouterGenerated extends ModuleRouterImpl {

    public LoginRouterGenerated() {
    }

    @java.lang.Override
    public void initMap() {
        super.initMap();
        RouterBean bean ;
        // ===== registerBean
        bean = new RouterBean();
        bean.setDesc("一键登录页");
        bean.setTargetClass(QuickLoginActivity.class);
        // ===== addInterceptorBeans
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        // The quick-login page has an empty interceptor list, unlike the binding page below.
        routerBeanMap.put("login/JDLoginQuickLoginPage", bean);
        // ===== registerBean end
        // ===== registerBean
        bean = new RouterBean();
        bean.setDesc("绑定微信");
        bean.setTargetClass(BindingWechatActivity.class);
        // ===== addInterceptorBeans
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(1));
        // The binding page is the only one here that lists "user.login". Its capacity of 1 matches
        // the single add.
        bean.getPageInterceptors().add(new PageInterceptorBean(0, "user.login"));
        routerBeanMap.put("login/JDLoginBindingWechatPage", bean);
        // ===== registerBean end
        // ===== registerBean
        bean = new RouterBean();
        bean.setDesc("登录页");
        bean.setTargetClass(LoginActivity.class);
        // ===== addInterceptorBeans
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        // This list is empty as well, so of the three keys only the binding page carries
        // "user.login".
        routerBeanMap.put("login/JDLoginPage", bean);
        // ===== registerBean end
    }

    @java.lang.Override
    public java.lang.String getHost() {
        return "login";
    }

}
