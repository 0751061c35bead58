/*
 * Keeps main-module settings in a preference store named MainModule through BasePreferences,
 * always bound to the application context. One shared instance serves generic string reads and
 * writes, which the splash code uses for its cached ad data, plus two boolean flags that read
 * false until they are set.
 */
package com.nortatec.module.main.preferences;

import android.content.Context;

import com.lib.base.base.Applications;
import com.lib.base.preferences.BasePreferences;

public class MainManagerPreference extends BasePreferences implements MainManagerPreferenceConfig {

    private static final String IS_CHECK_UPDATE = "isCheckUpdate";
    private static final String IS_QUERY_ADS = "isQueryAds";

    public static MainManagerPreference getInstance() {
        return SingleTonHolder.getInstance();
    }

    @Override
    public Context getContext() {
        return Applications.getContext();
    }

    @Override
    public String getPreferenceName() {
        return "MainModule";
    }

    public void writeString(String key, String value) {
        putString(key, value);
    }

    public String readString(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public void setCheckUpdate(boolean isCheck) {
        putBoolean(IS_CHECK_UPDATE, isCheck);
    }

    public boolean isCheckUpdate() {
        return getBoolean(IS_CHECK_UPDATE, false);
    }

    public boolean isQueryAds() {
        return getBoolean(IS_QUERY_ADS, false);
    }

    private MainManagerPreference() {
    }

    public void setQueryAds(boolean isQueryAds) {
        putBoolean(IS_QUERY_ADS, isQueryAds);
    }

    /**
     * The instance is built when this holder class is first initialised, which the JVM does on the
     * first getInstance call and only once, even across threads.
     */
    public static class SingleTonHolder {

        public static final MainManagerPreference instance = new MainManagerPreference();

        public static MainManagerPreference getInstance() {
            return instance;
        }
    }
}
