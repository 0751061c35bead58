/*
 * Classifies files by extension with the JDK filename-to-MIME table. Unknown or null paths become
 * application/octet-stream, so the video and GIF checks return false for them.
 */
package com.lib.base.utils;

import java.net.URLConnection;

/**
 * 按文件扩展名判断媒体类型
 */
public class MediaFileUtil {

    public static String getMimeType(String path) {
        // The path is lowercased first, so upper-case extensions look up the same entries as
        // lower-case ones.
        String mimeType = path == null ? null : URLConnection.guessContentTypeFromName(path.toLowerCase());
        return mimeType == null ? "application/octet-stream" : mimeType;
    }

    public static boolean isVideoFileType(String path) {
        return getMimeType(path).startsWith("video/");
    }

    public static boolean isGifFileType(String path) {
        return "image/gif".equals(getMimeType(path));
    }
}
