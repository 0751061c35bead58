/*
 * Compresses an image with the Luban library and reports through a CompressCallback. compressImage
 * wires Luban's hooks to helpers here. The filter accepts only existing files with a GIF, PNG, JPG
 * or JPEG extension, and the rename hook names output via generateFileName. compress is the
 * variant that never keeps the source name.
 */
package com.lib.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lib.base.callback.CompressCallback;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageCompressUtils {

    public static void compress(Context context, String path, String outPutPath, CompressCallback compressCallback) {
        compressImage(context, path, outPutPath, false, compressCallback);
    }

    /**
     * Returns everything after the last dot, so "a/b.JPG" gives "JPG". It returns "" for an empty
     * path or one without a dot.
     */
    public static String getExtension(String videoPath) {
        String extension;
        if (TextUtils.isEmpty(videoPath)) {
            return "";
        }
        int i = videoPath.lastIndexOf(".");
        if (i >= 0) {
            extension = videoPath.substring(i + 1);
        } else {
            extension = "";
        }
        return extension;
    }

    /**
     * Checks that the file exists first, then compares the extension case-insensitively.
     */
    public static boolean isImage(String filepath) {
        boolean isImage = false;
        File file = new File(filepath);
        if (!file.exists()) {
            return false;
        }

        String fileExtension = getExtension(filepath);
        if (fileExtension.toUpperCase().equals("GIF") ||
                fileExtension.toUpperCase().equals("PNG") ||
                fileExtension.toUpperCase().equals("JPG") ||
                fileExtension.toUpperCase().equals("JPEG")) {
            isImage = true;
        }
        return isImage;
    }

    public static void compressImage(Context context, String path, String outPutPath, boolean keepFileName, final CompressCallback compressCallback) {
        // Without a callback, nothing is compressed at all.
        if (null == compressCallback) {
            return;
        }

        // path goes to a and outPutPath to b, and the trailing b() call ends the chain. Each
        // listener forwards to the matching callback method, with onError mapped to onException.
        Luban.with(context)
                .a(path)
                .ignoreBy(100)
                .b(outPutPath)
                .setRenameListener(filePath -> {
                    return generateFileName(filePath, keepFileName);
                })
                .filter(filePath -> {
                    return isImage(filePath);
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        compressCallback.onSuccess(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        compressCallback.onException(e);
                    }

                    @Override
                    public void onStart() {
                        compressCallback.onStart();
                    }
                })
                .b();
    }

    /**
     * With keepFileName true, it keeps the source's last path segment. Otherwise, or when the path
     * has no "/", it returns the current millisecond time plus the original extension, e.g.
     * "<millis>.png" for "/x/y.png".
     */
    public static String generateFileName(String filePath, boolean keepFileName) {
        if (keepFileName) {
            String fileName = getFileName(filePath);
            if (!fileName.isEmpty()) {
                return fileName;
            }
        }

        String extension = getExtension(filePath);
        return System.currentTimeMillis() + (TextUtils.isEmpty(extension) ? "" : ("." + extension));
    }

    public static String getFileName(String filePath) {
        int slashIndex = filePath.lastIndexOf("/");
        return slashIndex != -1 ? filePath.substring(slashIndex + 1) : "";
    }
}
