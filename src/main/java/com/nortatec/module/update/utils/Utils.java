/*
 * Thin wrapper that asks the base library's NetworkUtils whether a network connection is
 * available.
 */
package com.nortatec.module.update.utils;

import android.content.Context;

import com.lib.base.utils.network.NetworkUtils;

public class Utils {

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }
}
