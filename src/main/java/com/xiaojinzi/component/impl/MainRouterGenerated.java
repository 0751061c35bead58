/*
 * Registers two pages for the "main" host: a QR scan page and the main page. initMap builds a
 * fresh RouterBean for each, with a description, a target Activity and an empty interceptor list.
 * Each bean goes into the inherited routerBeanMap under a "main/..." key that matches the value
 * getHost returns.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.nortatec.module.main.activity.MainActivity;
import com.nortatec.module.main.activity.ScanActivity;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

@Keep
@ComponentGeneratedAnno
public final class MainRouterGenerated extends ModuleRouterImpl {

    public MainRouterGenerated() {
    }

    @java.lang.Override
    public void initMap() {
        super.initMap();
        RouterBean bean ;
        // ===== registerBean
        bean = new RouterBean();
        bean.setDesc("扫一扫");
        bean.setTargetClass(ScanActivity.class);
        // ===== addInterceptorBeans
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        // Neither page in this file lists an interceptor; both lists are created empty with
        // capacity 0.
        routerBeanMap.put("main/JDMainQrScanPage", bean);
        // ===== registerBean end
        // ===== registerBean
        bean = new RouterBean();
        bean.setDesc("主页");
        bean.setTargetClass(MainActivity.class);
        // ===== addInterceptorBeans
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put("main/JDMainPage", bean);
        // ===== registerBean end
    }

    @java.lang.Override
    public java.lang.String getHost() {
        return "main";
    }

}
