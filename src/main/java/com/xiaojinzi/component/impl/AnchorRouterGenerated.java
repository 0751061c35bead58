/*
 * Registers one routable page for the "anchor" host. initMap builds a RouterBean that points at
 * LiveStreamingActivity and carries a single "user.login" page interceptor. It stores the bean in
 * the inherited routerBeanMap under a key made of the host and a page path, and getHost returns
 * that same "anchor" prefix.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.nortatec.module.anchor.view.activity.LiveStreamingActivity;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

@Keep
@ComponentGeneratedAnno
public final class AnchorRouterGenerated extends ModuleRouterImpl {

    public AnchorRouterGenerated() {
    }

    @java.lang.Override
    public void initMap() {
        // The base initMap runs before this host's entry is added, so the override keeps the
        // parent's behavior.
        super.initMap();
        RouterBean bean ;
        // ===== registerBean
        bean = new RouterBean();
        bean.setDesc("主播直播间");
        bean.setTargetClass(LiveStreamingActivity.class);
        // ===== addInterceptorBeans
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(1));
        // The list is sized 1 for exactly this one interceptor, which is named only by the string
        // "user.login". The leading 0 is passed on as given.
        bean.getPageInterceptors().add(new PageInterceptorBean(0, "user.login"));
        routerBeanMap.put("anchor/JDAnchorLiveStreamingPage", bean);
        // ===== registerBean end
    }

    @java.lang.Override
    public java.lang.String getHost() {
        return "anchor";
    }

}
