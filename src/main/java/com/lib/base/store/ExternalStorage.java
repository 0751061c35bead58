/*
 * Resolves and creates the app's external-storage folders. getRootDir picks the base path,
 * getDirectory appends a StorageType folder to it, and ensureDirectory creates that folder. Any
 * failure becomes an empty string, which callers treat as "no directory". One shared instance is
 * reached through getInstance.
 */
package com.lib.base.store;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class ExternalStorage {
    /**
     * Lazily created shared instance; getInstance is synchronized, so concurrent first calls build
     * only one.
     */
    public static ExternalStorage instance;

    public static synchronized ExternalStorage getInstance() {
        if (instance == null) {
            instance = new ExternalStorage();
        }
        return instance;
    }

    public String getCameraDir() {
        // The camera folder sits under the public DCIM directory and does not depend on
        // getRootDir. It ends with a separator, so callers can append a file name directly.
        String cameraDirPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        return ensureDirectory(cameraDirPath) ? cameraDirPath : "";
    }

    public String getImageDir(Context context) {
        String storagePath = getDirectory(context, StorageType.TYPE_IMAGE);
        return ensureDirectory(storagePath) ? storagePath : "";
    }

    public String getTempDir(Context context) {
        String storagePath = getDirectory(context, StorageType.TYPE_TEMP);
        return ensureDirectory(storagePath) ? storagePath : "";
    }

    /**
     * Returns the path without creating it, for example root + "/" + "image/" for TYPE_IMAGE. It
     * is empty when storage isn't mounted. getImageDir and getTempDir do the creating.
     */
    public String getDirectory(Context context, StorageType storageType) {
        String rootDir = getRootDir(context);
        if (TextUtils.isEmpty(rootDir)) {
            return "";
        }
        return rootDir + File.separator + storageType.getStoragePath();
    }

    /**
     * True when the path already exists or when mkdirs created it along with any missing parents.
     * For the empty path that getDirectory can return, new File("") does not exist and mkdirs
     * fails, so the getXxxDir callers return "".
     */
    public boolean ensureDirectory(String storagePath) {
        File file = new File(storagePath);
        boolean exists = file.exists();
        if (!exists) {
            return file.mkdirs();
        }

        return exists;
    }

    /**
     * Builds root + "/nim" with no trailing separator and, unlike getImageDir, never creates the
     * folder.
     */
    public String getNimDir(Context context) {
        String nimDir;
        String rootDir = getRootDir(context);
        if (TextUtils.isEmpty(rootDir)) {
            return "";
        } else {
            nimDir = rootDir + File.separator + "nim";
        }

        return nimDir;
    }

    /**
     * Free bytes on the volume that holds path, computed as available block count times block
     * size: 1000 blocks of 4096 bytes give 4096000. Any exception, such as StatFs rejecting the
     * path, yields 0.
     */
    public long getAvailableSize(String path) {
        try {
            final StatFs stat = new StatFs(path);
            long blockSize;
            long availableBlocks;
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();

            return availableBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public boolean isExternalStorageMounted() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED, so read-only or removed media count
        // as not mounted.
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Returns "" when storage is not mounted. Otherwise it prefers the canonical path of the
     * app-specific external cache dir. If that dir is null or canonicalizing throws, it falls back
     * to the external storage root plus the package name.
     */
    public String getRootDir(Context context) {
        if (!isExternalStorageMounted()) {
            return "";
        }

        String rootDir = null;
        try {
            File cacheFile = context.getExternalCacheDir();
            if (cacheFile != null) {
                rootDir = cacheFile.getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(rootDir) ? (Environment.getExternalStorageDirectory() + File.separator + context.getApplicationContext().getPackageName()) : rootDir;
    }
}
