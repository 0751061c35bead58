/*
 * Static helpers for poster images: saveBitmap writes a PNG into a folder and reports success,
 * insertImageToGallery passes a written file to the media scanner, and compressToSize re-encodes
 * as JPEG at falling quality and decodes the result back to a bitmap.
 */
package com.nortatec.module.share.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 海报图片的保存、入相册和压缩
 */
public class ImageUtils {

    /**
     * 保存为 PNG 文件（目录不存在时创建）
     */
    public static boolean saveBitmap(Bitmap bitmap, String dirPath, String fileName, int quality) {
        File dir = new File(dirPath);
        // Returns false when the folder is missing and cannot be created; an existing file of the
        // same name is overwritten.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream fos = new FileOutputStream(new File(dir, fileName))) {
            // Returns compress's own result; any exception while opening or writing gives false,
            // and the stream is closed either way.
            return bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 把已保存的图片文件登记到系统相册（媒体扫描读取文件本身的拍摄时间和尺寸）
     */
    public static void insertImageToGallery(Context context, String filePath, long dateTaken, int width, int height) {
        // The scan runs asynchronously with no completion callback, so the image may not be in the
        // gallery yet when this returns.
        MediaScannerConnection.scanFile(context, new String[]{filePath}, new String[]{"image/png"}, null);
    }

    /**
     * 以 JPEG 逐步降低质量，直到不超过 maxKb
     */
    public static Bitmap compressToSize(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Qualities tried are 100, 90, ... 10, stopping at the first within maxKb * 1024 bytes, or
        // at 10 even if still larger; maxKb 100 means 102400 bytes.
        while (out.size() > maxKb * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // The decoded bitmap carries the JPEG artefacts but keeps the original pixel dimensions.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
