/*
 * File helpers: read an asset as UTF-8 text, delete recursively, report the cache directory path,
 * and sum file sizes recursively. Errors never escape: a failed read returns null, and failed
 * deletes are passed over silently.
 */
package com.lib.base.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 读取 assets 文本，不存在时为 null
     */
    public static String readAssetFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4 KB chunks until read returns -1, so assets of any length are read whole.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding happens only after all bytes are collected, so a multi-byte character split
            // across two chunks still decodes correctly.
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 删除文件或目录下的全部内容；deleteRoot 为 true 时连同 path 本身删除
     */
    public static void deleteFiles(String path, boolean deleteRoot) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        // listFiles returns null for a plain file or a missing path, so the loop runs only for
        // directories.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are always deleted along with their contents, emptying subdirectories
                // first, because a directory that still has entries cannot be deleted.
                deleteFiles(child.getPath(), true);
            }
        }
        if (deleteRoot) {
            file.delete();
        }
    }

    public static void deleteFile(String path) {
        deleteFiles(path, true);
    }

    public static String getCachePath(Context context) {
        return context.getCacheDir().getPath();
    }

    public static String getCacheDirPath(Context context) {
        return getCachePath(context);
    }

    /**
     * 文件或目录（递归）的字节数
     */
    public static long getFileSize(File file) {
        // Null children means a plain file, or a missing path whose length is 0, so its own length
        // is used; a directory's own entry size is not counted.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFileSize(child);
        }
        return size;
    }
}
