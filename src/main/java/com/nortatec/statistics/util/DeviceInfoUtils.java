/*
 * Delegates to the base library's class of the same simple name, which is why the call is fully
 * qualified.
 */
package com.nortatec.statistics.util;

import android.content.Context;

/**
 * 应用信息
 */
public class DeviceInfoUtils {

    /**
     * 版本名，取不到时为 ""
     */
    public static String getAppVersion(Context context) {
        return com.lib.base.utils.DeviceInfoUtils.getVersionName(context);
    }
}
