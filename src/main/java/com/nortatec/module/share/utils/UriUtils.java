/*
 * Reads and appends URL query parameters using Android's Uri. getQueryParam tells an absent key
 * (null) apart from a present but empty one (""). appendQueryParams calls hasQueryParams to choose
 * "?" or "&" as its joiner. hasQueryParams also looks for a query inside the fragment, so
 * hash-routed URLs count as having one.
 */
package com.nortatec.module.share.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

public class UriUtils {

    /**
     * 返回查询参数;<br>
     * 如果包含参数,则返回的查询值可能为空字符串;<br>
     * 如果不包含参数,则返回null
     *
     * @param uriString 要处理的URL地址
     * @param key       查询参数的键
     */
    public static String getQueryParam(String uriString, String key) {
        if (TextUtils.isEmpty(uriString)) {
            return null;
        }
        Uri uri = Uri.parse(uriString);
        // Checking the names first lets a key that has no value return "" instead of null.
        if (!uri.getQueryParameterNames().contains(key)) {
            return null;
        }
        String value = uri.getQueryParameter(key);
        return value == null ? "" : Uri.decode(value);
    }

    /**
     * 将指定查询参数添加到URL尾部
     */
    public static String appendQueryParams(String url, Map<String, ?> param) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (param == null || param.isEmpty()) {
            return url;
        }
        boolean hasParams = hasQueryParams(url);
        StringBuilder uriBuilder = new StringBuilder(url);
        // Example: "a.com/p?x=1" with {y:2} gives "a.com/p?x=1&y=2". Values are Uri-encoded, a
        // null value becomes "null", and keys are appended as given.
        uriBuilder.append(hasParams ? "&" : "?");
        for (String key : param.keySet()) {
            String value = Uri.encode(String.valueOf(param.get(key)));
            uriBuilder.append(key).append("=").append(value).append("&");
        }
        // This drops the trailing "&". The map is known to be non-empty here, so at least one pair
        // was written.
        return uriBuilder.deleteCharAt(uriBuilder.length() - 1).toString();
    }

    public static boolean hasQueryParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String queryParam1 = uri.getQuery();
        String fragmentParam = uri.getFragment();
        String queryParam2 = TextUtils.isEmpty(queryParam1) && !TextUtils.isEmpty(fragmentParam) ? Uri.parse(fragmentParam).getQuery() : null;
        return !TextUtils.isEmpty(queryParam1) || !TextUtils.isEmpty(queryParam2);
    }
}
