/*
 * Holds the key names used in LoginManagerPreference's file.
 */
package com.nortatec.module.login.preferences;

public interface LoginManagerPreferenceConfig {
    /**
     *  是否首次进入登录
     */
    String FIRST_ENTRY = "first_entry";
}
