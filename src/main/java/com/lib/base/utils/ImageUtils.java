/*
 * Turns server-relative image paths into absolute URLs under Urls.apiBaseUrl; the other two
 * methods are aliases.
 */
package com.lib.base.utils;

import android.text.TextUtils;

import com.lib.base.http.Urls;

/**
 * 图片地址
 */
public class ImageUtils {

    /**
     * 服务器返回的相对路径补全为接口域名下的地址；空值与完整地址原样返回
     */
    public static String getImageUrl(String path) {
        if (TextUtils.isEmpty(path) || path.contains("://")) {
            return path;
        }
        // Adds a slash only when the path lacks one: "img/a.png" and "/img/a.png" both become
        // apiBaseUrl + "/img/a.png".
        return Urls.apiBaseUrl + (path.startsWith("/") ? "" : "/") + path;
    }

    public static String toImageUrl(String path) {
        return getImageUrl(path);
    }

    public static String formatImageUrl(String path) {
        return getImageUrl(path);
    }
}
