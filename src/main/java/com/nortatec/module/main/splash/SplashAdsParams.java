/*
 * Process-wide holder for the splash ad switch, the chosen ad and its picture path, created lazily
 * on the first getInstance call.
 */
package com.nortatec.module.main.splash;

public class SplashAdsParams {

    public static SplashAdsParams instance = null;

    // 开关
    public boolean enabled = true;

    // 广告对象
    public SplashAdsBean bean = null;
    // 广告图片路径
    public String picPath = null;

    public static SplashAdsParams getInstance() {

        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (instance == null) {
            synchronized (SplashAdsParams.class) {
                if (instance == null) {
                    instance = new SplashAdsParams();
                }
            }
        }

        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPicPath() {
        return picPath;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Resets to the initial state, which turns the switch back on rather than off.
     */
    public void clear() {
        this.enabled = true;
        this.bean = null;
        this.picPath = null;
    }

    public SplashAdsBean getBean() {
        return bean;
    }

    public void setBean(SplashAdsBean bean) {
        this.bean = bean;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
