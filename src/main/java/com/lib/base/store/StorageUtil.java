/*
 * Static front end over the ExternalStorage singleton that supplies Applications.getContext() on
 * each call. The directory getters can first run isStorageAvailable, which needs the external
 * volume mounted with enough free space. They return "" when that check fails or the directory
 * can't be made.
 */
package com.lib.base.store;

import android.content.Context;
import android.os.Environment;

import com.lib.base.base.Applications;

import java.io.File;
import java.io.IOException;

public class StorageUtil {
    public static boolean enabled = true;

    public static String getNimDirectory() {
        return ExternalStorage.getInstance().getNimDir(Applications.getContext());
    }

    /**
     * With isCheckSize false the space check is skipped, and only a failed directory creation can
     * yield "".
     */
    public static String getImageDirectory(boolean isCheckSize) {
        if (isCheckSize && !isStorageAvailable(Applications.getContext())) {
            return "";
        }

        return ExternalStorage.getInstance().getImageDir(Applications.getContext());
    }

    public static String getTempDirectory(boolean isCheckSize) {
        if (isCheckSize && !isStorageAvailable(Applications.getContext())) {
            return "";
        }

        return ExternalStorage.getInstance().getTempDir(Applications.getContext());
    }

    /**
     * Returns the absolute path of an existing or newly created file. It returns "" if
     * createNewFile fails or throws, for instance when the parent folder is missing; that folder
     * is not created here.
     */
    public static String createFile(String path, String fileName) {
        String filePath = "";
        File file = new File(path, fileName);
        if (file.exists()) {
            filePath = file.getAbsolutePath();
        } else {
            try {
                if (file.createNewFile()) {
                    filePath = file.getAbsolutePath();
                }
            } catch (IOException e) {
            }
        }

        return filePath;
    }

    public static boolean isStorageAvailable(Context context) {
        if (!ExternalStorage.getInstance().isExternalStorageMounted()) {
            return false;
        } else {
            return hasEnoughSpace(context);
        }
    }

    /**
     * Measures free space on the external storage root, not on the app folder. Below 20971520
     * bytes (20 × 1024 × 1024) it returns false; at or above that it returns true.
     */
    public static boolean hasEnoughSpace(Context context) {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        long availableSize = ExternalStorage.getInstance().getAvailableSize(dir);
        if (availableSize < 20971520L) {
            return false;
        } else {
            if (availableSize < 104857600L) {
                if (enabled) {
                } else {
                }
            }

            return true;
        }
    }

    public static String getCameraDirectory(boolean isCheckSize) {
        if (isCheckSize && !isStorageAvailable(Applications.getContext())) {
            return "";
        }
        return ExternalStorage.getInstance().getCameraDir();
    }

}
