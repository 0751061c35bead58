/*
 * Builds file paths inside the app's internal files directory under a "product" subfolder,
 * creating that folder on demand; both image-path getters resolve to the same sendProduct.png file
 * there.
 */
package com.nortatec.module.anchor.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class AnchorUtil {
    private static final String PRODUCT = "product";

    /**
     * 抓拍图片
     */
    public static String getProductImagePath(Context context) {
        return AnchorUtil.getProductFilePath(context, "sendProduct.png");
    }

    public static String getFilesDirPath(Context context) {
        String filesDirPath = null;
        // A null context yields null here.
        if (context != null) {
            filesDirPath = context.getFilesDir().toString();
        }
        return filesDirPath;
    }

    public static String getProductDirPath(Context context) {
        // Dereferences context directly, so a null context throws here; only an empty path reaches
        // the fixed fallback.
        String filePath = getFilesDirPath(context.getApplicationContext());
        if (TextUtils.isEmpty(filePath)) {
            filePath = "data/data/com.example.app/files";
        }
        // Avoids a double slash: ".../files" and ".../files/" both become ".../files/product/".
        return filePath.endsWith("/") ? filePath + PRODUCT + "/" : filePath + "/" + PRODUCT + "/";
    }

    public static String getSendProductImagePath(Context context) {
        return AnchorUtil.getProductFilePath(context, "sendProduct.png");
    }

    public static String getProductFilePath(Context context, String fileName) {
        String path = AnchorUtil.getProductDirPath(context);
        File file = new File(path);
        // Creates the folder and any missing parents before handing out the path, e.g.
        // ".../files/product/sendProduct.png".
        if (!file.exists()) {
            file.mkdirs();
        }
        return path + fileName;
    }
}
