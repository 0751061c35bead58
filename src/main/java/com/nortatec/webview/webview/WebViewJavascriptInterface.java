/*
 * Exposes methods that page JavaScript can call to dial a number, clear the app cache and read the
 * cache size. JD_ClearCache pushes a "CacheSize" event of "0" back to the page. JD_GetCacheSize
 * turns the system's localized file-size text into a number of megabytes followed by " M".
 */
package com.nortatec.webview.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.webkit.JavascriptInterface;

import com.lib.base.log.LogUtils;
import com.lib.base.utils.FileUtils;
import com.lib.base.webview.BaseJavascriptInterface;

import java.io.File;
import java.math.BigDecimal;

public class WebViewJavascriptInterface extends BaseJavascriptInterface {
    public WebViewJavascriptInterface(Context context) {
        super(context);
    }

    /**
     * 拨打电话，参数phonenumber为电话号码
     */
    @JavascriptInterface
    public void JD_Call(String phonenumber) {
        // Only opens the dialer through callPhone; it does nothing when there is no context.
        log("JD_Call:  receive:" + phonenumber);
        this.callPhone(phonenumber);
    }

    @JavascriptInterface
    public void JD_ClearCache(String params) {
        log("JD_ClearCache:  receive:" + params);
        if (getContext() != null) {
            FileUtils.deleteFiles(FileUtils.getCachePath(getContext()), false);
        }
        // Sent even when there is no context and nothing was deleted.
        sendEvent("CacheSize", "0");
    }

    @JavascriptInterface
    public String JD_GetCacheSize(String params) {
        log("JD_GetCacheSize:  receive:" + params);
        // Stays "0" without a context, so the result is then "0 M".
        String size = "0";
        if (getContext() != null) {
            long byte_size = FileUtils.getFileSize(new File(FileUtils.getCachePath(getContext())));
            String sizeStr = Formatter.formatFileSize(getContext(), byte_size);
            // Replaces the Chinese gigabyte, megabyte and kilobyte unit names with ASCII units so
            // the checks below can match them.
            if (sizeStr.contains("吉字节")) {
                sizeStr = sizeStr.replace("吉字节", "GB");
            }
            if (sizeStr.contains("兆字节")) {
                sizeStr = sizeStr.replace("兆字节", "MB");
            }
            if (sizeStr.contains("千字节")) {
                sizeStr = sizeStr.replace("千字节", "KB");
            }
            sizeStr = sizeStr.toUpperCase();
            // Locales such as "1,5 MB" use a comma as the decimal separator.
            sizeStr = sizeStr.replace(',', '.');

            // Converts GB to MB. For example, "1.5 GB" parses to 1.5 and becomes "1536.0".
            if (sizeStr.contains("GB")) {
                float gb = Float.parseFloat(sizeStr.replace("GB", "").trim());
                size = "" + gb * 1024;
            } else if (sizeStr.contains("MB")) {
                // Only the unit is removed, so "12 MB" leaves "12 " with its trailing space.
                size = sizeStr.replace("MB", "");
            } else if (sizeStr.contains("KB")) {
                String kb = sizeStr.replace("KB", "").trim();
                // Divides by 1024 rounding up to two decimals. For example, "512 KB" gives 0.50
                // and becomes "0.5".
                size = "" +
                        (new BigDecimal(kb).divide(new BigDecimal(1024), 2, BigDecimal.ROUND_UP)).floatValue();
            } else if (sizeStr.contains("B")) {
                // Sizes under one kilobyte report as "0".
                size = "0";
            } else {
                size = sizeStr;
            }
        }
        LogUtils.logDebug("JD_GetCacheSize return：" + size);
        return size + " M";
    }

    public final void callPhone(String phoneNum) {
        if (getContext() == null) {
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        getContext().startActivity(intent);
    }

}
