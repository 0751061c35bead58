package com.lib.base.preferences;

/**
 * SharedPreferences 常量配置
 *
 */
public interface AppPreferenceConfig {
}
