/*
 * Singleton store for app-wide settings such as the device id, cached user JSON, install
 * parameters and several flags. It stores them in the preference file named by getPreferenceName
 * through BasePreferences. Each getter and setter pair shares one literal key, so a key must match
 * on both sides. Writes go through the base class's apply.
 */
package com.lib.base.preferences;

import android.content.Context;

import com.lib.base.base.Applications;

import java.lang.ref.WeakReference;

/**
 * 偏好设置工具类
 */
public class AppPreference extends BasePreferences implements AppPreferenceConfig {
    /**
     * Optional context used for reads and writes. When it is unset, getContext uses
     * Applications.getContext() instead.
     */
    public static WeakReference<Context> contextRef;

    /**
     * Private so that the holder's INSTANCE is the only object. The JVM creates it lazily on first
     * getInstance.
     */
    private AppPreference() {
    }

    //静态内部类方式实现单例模式
    public static class SingleTonHolder {
        public final static AppPreference INSTANCE = new AppPreference();

        public static AppPreference getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取本工具类实例
     */
    public static AppPreference getInstance() {
        return SingleTonHolder.getInstance();
    }

    @Override
    public String getPreferenceName() {
        // Every key below lives in this one file, opened in MODE_PRIVATE by BasePreferences.
        return "NortaTecCom";
    }

    @Override
    public Context getContext() {
        // A set contextRef takes priority even when its referent has been cleared.
        return contextRef == null ? Applications.getContext() : contextRef.get();
    }

    //---------------------------------- 获取偏好-getter ----------------------------------

    /**
     * 获取当前设备号
     */
    public String getDeviceId() {
        // Returns null when no device id has been saved yet, while getUserInfo falls back to "".
        return getString("deviceId", null);
    }
    /**
     * 获取用户信息（字符串中保存相应实体类对象的json字符串）
     */
    public String getUserInfo() {
        return getString("user_info", "");
    }
    /**
     * 获取openInstall回调的json字符串
     */
    public String getOpenInstallParams() {
        return getString("openInstallParams", null);
    }
    /**
     * 是否初次启动APP，对应布尔值
     */
    public boolean isFirstRun() {
        // Defaults to true, so a fresh install counts as a first run until setFirstRun(false) is
        // stored.
        return getBoolean("firstRun", true);
    }
    /**
     * 是否已建议开启通知，对应布尔值
     */
    public boolean isAppNotificationSuggested(){
        return getBoolean("app_notification_suggested",false);
    }

    /**
     * 是否是测试环境，对应布尔值
     */
    public boolean isAppEnvironment() {
        // Missing means false, so the app assumes the non-test environment unless the flag was
        // written.
        return getBoolean("app_environment", false);
    }



    //---------------------------------- 设置偏好-setter ----------------------------------

    /**
     * 保存当前设备号
     */
    public void setDeviceId(String deviceId) {
        putString("deviceId", deviceId);
    }
    /**
     * 保存用户信息
     */
    public void setUserInfo(String userInfo) {
        putString("user_info", userInfo);
    }
    /**
     * 保存回调的json字符串
     * @param installParams openInstall的数据，json字符串
     */
    public void setOpenInstallParams(String installParams) {
        putString("openInstallParams", installParams);
    }
    /**
     * 设置初次启动app的状态
     */
    public void setFirstRun(boolean isFirstRun) {
        // Stored with apply, so a read right afterwards in this process already sees the new
        // value.
        putBoolean("firstRun", isFirstRun);
    }
    /**
     * 设置是否已建议开启通知
     */
    public void setAppNotificationSuggested(boolean isSuggested){
        putBoolean("app_notification_suggested",isSuggested);
    }

    /**
     * 是否运行在测试环境下
     */
    public void setAppEnvironment(boolean isDeveloper) {
        putBoolean("app_environment", isDeveloper);
    }
}
