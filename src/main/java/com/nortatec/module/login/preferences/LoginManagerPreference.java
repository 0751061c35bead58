/*
 * Stores the login module's own settings in a preference file named "LoginModule", using the
 * application context. Right now it only keeps the first-entry flag, which defaults to true until
 * it is set.
 */
package com.nortatec.module.login.preferences;

import android.content.Context;

import com.lib.base.base.Applications;
import com.lib.base.preferences.BasePreferences;

/**
 * 登录
 */
public class LoginManagerPreference extends BasePreferences implements LoginManagerPreferenceConfig {

    /**
     * The JVM builds the instance when this holder class is first used, which gives lazy,
     * thread-safe creation.
     */
    public static class SingleTonHolder {
        public static final LoginManagerPreference instance = new LoginManagerPreference();

        public static LoginManagerPreference getInstance() {
            return instance;
        }
    }

    public static LoginManagerPreference getInstance() {
        return SingleTonHolder.getInstance();
    }

    private LoginManagerPreference() {
    }

    @Override
    public String getPreferenceName() {
        return "LoginModule";
    }

    @Override
    public Context getContext() {
        return Applications.getContext();
    }

    public boolean getFirstEntry() {
        // Passes true as the default, so a fresh install reads as a first entry.
        return getBoolean(FIRST_ENTRY, true);
    }

    public void setFirstEntry(boolean isFirstEntry) {
        putBoolean(FIRST_ENTRY, isFirstEntry);
    }
}
