/*
 * Maps the "classify" host's three search and category pages into the inherited routerBeanMap.
 * initMap builds one RouterBean per page with a description, a target Activity and an empty
 * interceptor list. Each bean goes in under a "classify/..." key whose prefix matches getHost, so
 * no page in this file lists an interceptor.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.nortatec.module.classify.activity.ClassifyListActivity;
import com.nortatec.module.classify.activity.SearchActivity;
import com.nortatec.module.classify.activity.SearchResultActivity;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

@Keep
@ComponentGeneratedAnno
public final class ClassifyRouterGenerated extends ModuleRouterImpl {

    public ClassifyRouterGenerated() {
    }

    @java.lang.Override
    public void initMap() {
        super.initMap();
        // This one variable is reused, but each block assigns a fresh RouterBean before setting
        // any fields. That keeps entries already put in the map from being changed by later
        // blocks; setting fields without a new bean would alter the stored one.
        RouterBean bean ;
        // ===== registerBean
        bean = new RouterBean();
        bean.setDesc("搜索结果页");
        bean.setTargetClass(SearchResultActivity.class);
        // ===== addInterceptorBeans
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put("classify/JDClassifySearchResultPage", bean);
        // ===== registerBean end
        // ===== registerBean
        bean = new RouterBean();
        bean.setDesc("分类列表页");
        bean.setTargetClass(ClassifyListActivity.class);
        // ===== addInterceptorBeans
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put("classify/JDClassifyListPage", bean);
        // ===== registerBean end
        // ===== registerBean
        bean = new RouterBean();
        bean.setDesc("搜索页");
        bean.setTargetClass(SearchActivity.class);
        // ===== addInterceptorBeans
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put("classify/JDClassifySearchPage", bean);
        // ===== registerBean end
    }

    @java.lang.Override
    public java.lang.String getHost() {
        return "classify";
    }

}
