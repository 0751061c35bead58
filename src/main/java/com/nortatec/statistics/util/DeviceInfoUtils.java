package com.nortatec.statistics.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class DeviceInfoUtils {

    /**
     * 版本名，取不到时为 ""
     */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
