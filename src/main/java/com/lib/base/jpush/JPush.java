/*
 * Binds or unbinds the push alias to the current user's XMPP username through JPushManager. Both
 * methods do nothing when no user info is stored, so setAlias must run after the user info is
 * saved and deleteAlias before it is cleared.
 */
package com.lib.base.jpush;

import android.content.Context;

import com.nortatec.lib.jpush.JPushManager;
import com.lib.base.bean.AppUserInfo;
import com.lib.base.manager.AppUserManager;

public class JPush {
    /**
     * 设置别名
     */
    public static void setAlias(Context context) {
        AppUserInfo appUserInfo = AppUserManager.getInstance().getUserInfo();
        if (null != appUserInfo) {
            JPushManager.setAlias(context, appUserInfo.getXmppUsername());
        }
    }

    /**
     * 取消别名
     */
    public static void deleteAlias(Context context) {
        AppUserInfo appUserInfo = AppUserManager.getInstance().getUserInfo();
        if (null != appUserInfo) {
            JPushManager.deleteAlias(context, appUserInfo.getXmppUsername());
        }
    }
}
