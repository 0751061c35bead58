/*
 * Registers four messaging pages under the "message" host in the inherited routerBeanMap. initMap
 * reuses one local variable but assigns a new RouterBean per page. It sets each bean's description
 * and target Activity, then its interceptor list, and stores it under a "message/..." key. The
 * video capture page has an empty list, while the other three each carry "user.login"; getHost
 * returns the shared "message" prefix.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.nortatec.module.message.activity.CustomServerActivity;
import com.nortatec.module.message.activity.MessageCaptureVideoActivity;
import com.nortatec.module.message.activity.MessageCenterActivity;
import com.nortatec.module.message.activity.MessageChatActivity;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

@Keep
@ComponentGeneratedAnno
public final class MessageRouterGenerated extends ModuleRouterImpl {

    public MessageRouterGenerated() {
    }

    @java.lang.Override
    public void initMap() {
        // The base initMap runs first, before this host's entries are added.
        super.initMap();
        RouterBean bean ;
        // ===== registerBean
        bean = new RouterBean();
        bean.setDesc("视频录制");
        bean.setTargetClass(MessageCaptureVideoActivity.class);
        // ===== addInterceptorBeans
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        // Video capture is the only page in this file with no interceptor.
        routerBeanMap.put("message/JDMessageVideoCapturePage", bean);
        // ===== registerBean end
        // ===== registerBean
        bean = new RouterBean();
        bean.setDesc("聊天页面");
        bean.setTargetClass(MessageChatActivity.class);
        // ===== addInterceptorBeans
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(1));
        // This page and the next two use the same one-entry list. The interceptor is named by the
        // "user.login" string, and 0 is passed unchanged.
        bean.getPageInterceptors().add(new PageInterceptorBean(0, "user.login"));
        routerBeanMap.put("message/JDMessageChatPanelPage", bean);
        // ===== registerBean end
        // ===== registerBean
        bean = new RouterBean();
        bean.setDesc("获取随机客服");
        bean.setTargetClass(CustomServerActivity.class);
        // ===== addInterceptorBeans
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(1));
        bean.getPageInterceptors().add(new PageInterceptorBean(0, "user.login"));
        // This key is separate from JDMessageChatPanelPage above, which targets
        // MessageChatActivity; this one targets CustomServerActivity.
        routerBeanMap.put("message/JDMessageChatPage", bean);
        // ===== registerBean end
        // ===== registerBean
        bean = new RouterBean();
        bean.setDesc("消息中心");
        bean.setTargetClass(MessageCenterActivity.class);
        // ===== addInterceptorBeans
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(1));
        bean.getPageInterceptors().add(new PageInterceptorBean(0, "user.login"));
        routerBeanMap.put("message/JDMessagePage", bean);
        // ===== registerBean end
    }

    @java.lang.Override
    public java.lang.String getHost() {
        return "message";
    }

}
