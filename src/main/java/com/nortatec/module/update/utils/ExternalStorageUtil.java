/*
 * Returns the canonical path of the app's external files folder. It returns an empty string when
 * external storage is not mounted, when the folder is unavailable, or when resolving the canonical
 * path throws.
 */
package com.nortatec.module.update.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.IOException;

public class ExternalStorageUtil {

    /**
     * True only for the MEDIA_MOUNTED state; a read-only mount reports a different state and
     * counts as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取外存的canonicalPath
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static String getExternalStoragePath(@NonNull Context context) {
        if (!isExternalStorageMounted()) {
            return "";
        }
        String externalStoragePath = "";
        try {
            File file = context.getExternalFilesDir(null);
            if (file != null) {
                externalStoragePath = (file.getCanonicalPath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return externalStoragePath;
    }
}
