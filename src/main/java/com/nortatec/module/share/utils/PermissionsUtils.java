/*
 * One shared instance answers whether an activity holds every permission in a list.
 */
package com.nortatec.module.share.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 权限检查
 */
public class PermissionsUtils {

    public static final PermissionsUtils instance = new PermissionsUtils();

    public static PermissionsUtils getInstance() {
        return instance;
    }

    /**
     * 全部已授权才返回 true
     */
    public boolean checkPermissions(Activity activity, String[] permissions) {
        // Stops at the first permission that is not granted; an empty array skips the loop and
        // yields true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
