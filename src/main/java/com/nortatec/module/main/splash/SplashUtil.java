/*
 * Builds file paths under a splashPic folder in the app's files directory, creating the folder on
 * demand. It keeps the cached ad JSON and picture path in MainManagerPreference under two keys.
 * The service writes through saveSplashInfo and saveSplashPicPath and reads back through
 * getSavedInfo and getSavedPicPath, and passing null clears a value. shouldDownloadPic repeats the
 * service's cache check without comparing URLs.
 */
package com.nortatec.module.main.splash;

import android.content.Context;
import android.text.TextUtils;

import com.nortatec.module.main.preferences.MainManagerPreference;
import com.lib.base.utils.JSONUtils;

import java.io.File;

public class SplashUtil {

    public static final String SPLASH_ADS_INFO_KEY = "splashAdsInfoKey";
    public static final String SPLASH_ADS_PIC_ABSOLUTE_PATH_KEY = "splashAdsPicAbsolutePath";
    public static final String SPLASH_IMG_NAME = "jadeSocialSplash.png";

    /**
     * 保存闪屏信息
     *
     * @param info 闪屏信息，为Null时清空本地闪屏信息
     */
    public static void saveSplashInfo(String info) {
        MainManagerPreference.getInstance().writeString(SPLASH_ADS_INFO_KEY, info);
    }

    public static String getSplashPicPath(Context context) {
        return ensureFilePath(context, SPLASH_IMG_NAME);
    }

    public static String getFilePath(Context context, String fileName) {
        return ensureFilePath(context, fileName);
    }

    public static String getFilesDirPath(Context context) {
        // A null context, for instance a null application context, yields null, which getSplashDir
        // replaces with a fixed fallback directory.
        return context == null ? null : context.getFilesDir().toString();
    }

    /**
     * context itself must be non-null, since getApplicationContext is called on it directly.
     */
    public static String getSplashDir(Context context) {
        String dir = getFilesDirPath(context.getApplicationContext());
        if (TextUtils.isEmpty(dir)) {
            dir = "data/data/com.nortatec.jadesocial/files";
        }
        // Either form of the base path ends up with exactly one slash, e.g. files and files/ both
        // become files/splashPic/.
        if (dir.endsWith("/")) {
            dir = dir + "splashPic/";
        } else {
            dir = dir + "/splashPic/";
        }
        return dir;
    }

    public static String ensureFilePath(Context context, String fileName) {
        String dir = getSplashDir(context);
        File file = new File(dir);
        // Creates the folder as a side effect. The returned path is the same whether or not mkdirs
        // succeeds.
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir + fileName;
    }

    public static SplashAdsBean getSplashAdsBean() {
        String savedInfo = getSavedInfo();
        if (TextUtils.isEmpty(savedInfo)) {
            return null;
        } else {
            return JSONUtils.parseObject(savedInfo, SplashAdsBean.class);
        }
    }

    public static String getSavedInfo() {
        return MainManagerPreference.getInstance().readString(SPLASH_ADS_INFO_KEY, null);
    }

    /**
     * 保存闪屏图片路径
     *
     * @param picAbsolutePath 路径，为Null时清空
     */
    public static void saveSplashPicPath(String picAbsolutePath) {
        MainManagerPreference.getInstance().writeString(SPLASH_ADS_PIC_ABSOLUTE_PATH_KEY, picAbsolutePath);
    }

    public static String getSavedPicPath() {
        return MainManagerPreference.getInstance().readString(SPLASH_ADS_PIC_ABSOLUTE_PATH_KEY, null);
    }

    /**
     * 检查本地缓存的广告信息及其图片是否存在，不存在时需要重新下载闪屏图片
     *
     * @return true需要下载图片 false不需要
     */
    public static boolean shouldDownloadPic(Context context) {
        // Without a context the answer is to download.
        if (context == null) {
            return true;
        }
        SplashAdsBean savedBean = SplashUtil.getSplashAdsBean();
        // Returns true when no ad is cached, the ad has no picture URL, no path is saved, or the
        // saved file is missing.
        if (savedBean == null || TextUtils.isEmpty(savedBean.getPic_urls())) {
            return true;
        } else {
            // 对比本地是否存在
            String picPath = SplashUtil.getSavedPicPath();
            if (TextUtils.isEmpty(picPath)) {
                return true;
            } else {
                File picFile = new File(picPath);
                return !picFile.exists();
            }
        }
    }
}
