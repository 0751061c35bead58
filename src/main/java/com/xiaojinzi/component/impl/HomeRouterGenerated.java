/*
 * Registers four live-streaming pages under the "home" host. initMap calls the base initMap first.
 * For each page it then builds a RouterBean with a description, a target Activity and one
 * "user.login" page interceptor, and puts it into the inherited routerBeanMap under a "home/..."
 * key. getHost returns that same "home" prefix, and every page in this file carries the same login
 * interceptor.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.nortatec.module.home.view.activity.LiveDetailActivity;
import com.nortatec.module.home.view.activity.LivePlayerActivity;
import com.nortatec.module.home.view.activity.LivePrevueActivity;
import com.nortatec.module.home.view.activity.PlaybackActivity;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

@Keep
@ComponentGeneratedAnno
public final class HomeRouterGenerated extends ModuleRouterImpl {

    public HomeRouterGenerated() {
    }

    @java.lang.Override
    public void initMap() {
        // The parent's setup runs before any entry is added here.
        super.initMap();
        // The variable is reassigned to a new RouterBean in each block, so beans already stored
        // are left untouched.
        RouterBean bean ;
        // ===== registerBean
        bean = new RouterBean();
        bean.setDesc("直播播放");
        bean.setTargetClass(LivePlayerActivity.class);
        // ===== addInterceptorBeans
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(1));
        // Each list is sized 1 for exactly this one interceptor, referenced only by the name
        // "user.login". The 0 is passed as given.
        bean.getPageInterceptors().add(new PageInterceptorBean(0, "user.login"));
        routerBeanMap.put("home/JDHomeLivePlayerPage", bean);
        // ===== registerBean end
        // ===== registerBean
        bean = new RouterBean();
        bean.setDesc("直播详情");
        bean.setTargetClass(LiveDetailActivity.class);
        // ===== addInterceptorBeans
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(1));
        bean.getPageInterceptors().add(new PageInterceptorBean(0, "user.login"));
        routerBeanMap.put("home/JDHomeLiveDetailPage", bean);
        // ===== registerBean end
        // ===== registerBean
        bean = new RouterBean();
        bean.setDesc("直播预告详情页");
        bean.setTargetClass(LivePrevueActivity.class);
        // ===== addInterceptorBeans
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(1));
        bean.getPageInterceptors().add(new PageInterceptorBean(0, "user.login"));
        routerBeanMap.put("home/JDHomeLivePreDetailPage", bean);
        // ===== registerBean end
        // ===== registerBean
        bean = new RouterBean();
        bean.setDesc("直播回放页");
        bean.setTargetClass(PlaybackActivity.class);
        // ===== addInterceptorBeans
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(1));
        bean.getPageInterceptors().add(new PageInterceptorBean(0, "user.login"));
        // The four keys in this method are all distinct, so each bean stays reachable under its
        // own path.
        routerBeanMap.put("home/JDHomeLivePlaybackPage", bean);
        // ===== registerBean end
    }

    @java.lang.Override
    public java.lang.String getHost() {
        return "home";
    }

}
