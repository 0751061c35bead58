package com.nortatec.module.message.media;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * A tool-kit dealing with datas storing to sd-card .
 *
 *
 */
public class MediaDAO {
    /**
     * Writes media file to SDCARD
     *
     * @param context
     * @param pathName
     * 图片存在本地的路径
     * @param saveImageName
     * @param description
     * @return 返回 ContentResolver.insert(android.net.Uri, android.content.ContentValues)
     * @see ContentResolver#insert(android.net.Uri,
     * android.content.ContentValues)
     */
    public static Uri insertImage(Context context, String pathName, String saveImageName, String description) {
        // The file is registered, not copied. The row points at pathName, which must already hold
        // the image.
        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.TITLE, saveImageName);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        // The MIME type is always recorded as JPEG, whatever the file's real format.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        values.put(MediaStore.Images.Media.DATA, pathName);

        // Returns the new row's Uri, or null if the provider rejects the insert.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Writes media file to SDCARD
     *
     * @param context
     * @param pathName
     * @param saveVideoName
     * @param description
     * @param duration
     * @param size
     * @param width
     * @param height
     * @return 返回 ContentResolver.insert(android.net.Uri, android.content.ContentValues)
     * @see ContentResolver#insert(android.net.Uri,
     * android.content.ContentValues)
     */
    public static Uri insertVideo(Context context, String pathName, String saveVideoName, String description,
                                  long duration, long size, int width, int height) {
        // Initial capacity 8 matches the eight values put below.
        ContentValues values = new ContentValues(8);
        values.put(MediaStore.Video.Media.TITLE, saveVideoName);
        values.put(MediaStore.Video.Media.DESCRIPTION, description);
        // The MIME type is always recorded as MP4, whatever the file's real container.
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");

        // Only the path is stored, so the video file must already exist there.
        values.put(MediaStore.Video.Media.DATA, pathName);
        values.put(MediaStore.Video.Media.SIZE, size);
        values.put(MediaStore.Video.Media.WIDTH, width);
        values.put(MediaStore.Video.Media.HEIGHT, height);
        values.put(MediaStore.Video.Media.DURATION, duration);

        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Scans media files from SDCARD
     * @param context
     * @param path        The paths
     * @param mimeTypes   The MIME types
     * @param callback    OnScanCompletedListener
     * @see MediaScannerConnection#scanFile(android.content.Context, String[],
     * String[], android.media.MediaScannerConnection.OnScanCompletedListener)
     * @see MediaScannerConnection.OnScanCompletedListener#onScanCompleted(String,
     * android.net.Uri)
     */
    public static void scanMedia(Context context, String[] path, String[] mimeTypes,
                                 final MediaScannerConnection.OnScanCompletedListener callback) {
        // Scanning runs asynchronously; callback fires once per scanned path, after this method
        // may have returned.
        MediaScannerConnection.scanFile(context, path, mimeTypes, callback);
    }
}
