/*
 * Lazily built singleton for the signed-in user. The constructor parses the saved JSON once, and
 * setUserInfo updates memory and the preference together so the two stay in step. A non-null user
 * means logged in; logout saves an empty string.
 */
package com.lib.base.manager;

import android.text.TextUtils;

import com.lib.base.bean.AppUserInfo;
import com.lib.base.preferences.AppPreference;
import com.lib.base.utils.JSONUtils;

/**
 * 当前登录用户：内存中一份，偏好 user_info 中存其 JSON
 */
public class AppUserManager {

    /**
     * The holder class defers construction, and with it the preference read, to the first
     * getInstance call; class initialization makes that first creation thread-safe.
     */
    public static class SingleTonHolder {
        public static final AppUserManager INSTANCE = new AppUserManager();
    }

    public static AppUserManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    public AppUserInfo userInfo;

    private AppUserManager() {
        String json = AppPreference.getInstance().getUserInfo();
        // An empty or missing JSON string means no user is signed in.
        userInfo = TextUtils.isEmpty(json) ? null : JSONUtils.parseObject(json, AppUserInfo.class);
    }

    /**
     * 未登录时为 null
     */
    public AppUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * null 清除用户
     */
    public void setUserInfo(AppUserInfo userInfo) {
        this.userInfo = userInfo;
        AppPreference.getInstance().setUserInfo(userInfo == null ? "" : JSONUtils.toJson(userInfo));
    }

    public boolean isLoggedIn() {
        return userInfo != null;
    }

    public void logout() {
        setUserInfo(null);
    }
}
