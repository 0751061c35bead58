/*
 * Registers a single WebView page under the "html" host. initMap puts one RouterBean for
 * WebViewActivity, with an empty interceptor list, into the inherited routerBeanMap under
 * "html/JDWebPage". getHost returns the matching "html" prefix.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.nortatec.webview.WebViewActivity;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

@Keep
@ComponentGeneratedAnno
public final class HtmlRouterGenerated extends ModuleRouterImpl {

    public HtmlRouterGenerated() {
    }

    @java.lang.Override
    public void initMap() {
        super.initMap();
        RouterBean bean ;
        // ===== registerBean
        bean = new RouterBean();
        bean.setDesc("WebView");
        bean.setTargetClass(WebViewActivity.class);
        // ===== addInterceptorBeans
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        // The key's "html" prefix equals the value getHost returns below.
        routerBeanMap.put("html/JDWebPage", bean);
        // ===== registerBean end
    }

    @java.lang.Override
    public java.lang.String getHost() {
        return "html";
    }

}
