package com.lib.base.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置读写基类
 */
public abstract class BasePreferences {

    /**
     * 获取偏好设置所对应的上下文
     */
    public abstract Context getContext();

    /**
     * 获取偏好设置所对应的文件名称
     */
    public abstract String getPreferenceName();

    //---------------------------------- getter ----------------------------------

    /**
     * 获取保存在偏好文件中的字符串
     * @param key 键，通过key获取保存的值
     * @param defValue 默认值
     * @return 保存的值，不存在时返回默认值
     */
    public String getString(String key, String defValue) {
        SharedPreferences preferences = getPreferences();
        // defValue is returned only when the key is absent. A value stored under the same key with
        // another type makes the read throw ClassCastException.
        return preferences.getString(key, defValue);
    }

    /**
     * 获取保存在偏好文件中的整型数值
     * @param key 键，通过key获取保存的值
     * @param defValue 默认值
     * @return 保存的值，不存在时返回默认值
     */
    public int getInt(String key, int defValue) {
        SharedPreferences preferences = getPreferences();
        return preferences.getInt(key, defValue);
    }

    /**
     * 获取保存在偏好文件中的布尔值
     * @param key 键，通过key获取保存的值
     * @param defValue 默认值
     * @return 保存的值，不存在时返回默认值
     */
    public boolean getBoolean(String key, boolean defValue) {
        SharedPreferences preferences = getPreferences();
        return preferences.getBoolean(key, defValue);
    }

    //---------------------------------- setter ----------------------------------

    /**
     * 获取上下文实例的偏好文件实例，以便读取偏好文件
     *
     * @return SharedPreferences
     */
    public final SharedPreferences getPreferences() {
        // Android returns the same cached instance for a given name, so looking it up on every
        // call does not reload the file. MODE_PRIVATE limits access to this app.
        return getContext().getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
    }

    /**
     * 设置保存在私有文件的字符串
     * @param key 键，通过key获取保存的值
     * @param value 对应的字符串值
     */
    public void putString(String key, String value) {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply() updates memory at once and writes to disk in the background. A read right after
        // sees the new value, but no write failure is reported.
        editor.apply();
    }

    /**
     * 设置保存在私有文件的整型数值
     * @param key 键，通过key获取保存的值
     * @param value 对应的整型值
     */
    public void putInt(String key, int value) {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * 设置保存在私有文件的布尔值
     * @param key 键，通过key获取保存的值
     * @param value 对应的布尔值
     */
    public void putBoolean(String key, boolean value) {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
