/*
 * INITIALIZED is set when the interface is initialized, by initialize, which builds a path from
 * the logged-in user's uid and returns true.
 */
package com.lib.base.share;

import com.lib.base.manager.AppUserManager;

/**
 * 分享小程序path
 */
public interface ShareSmallRoutinePath {
    // 类初始化时执行，结果不被使用
    boolean INITIALIZED = initialize();

    private static boolean initialize() {
        if (AppUserManager.getInstance().isLoggedIn()) {
            //聊天个人主页的path
            String chatUserInfoHome = "pages/vip/index/index?" + "uid=" + AppUserManager.getInstance().getUserInfo().getUid();
        }
        return true;
    }
}
