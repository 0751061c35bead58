/*
 * Reads media facts from files: video length through MediaPlayer, image bounds through
 * BitmapFactory, and video size, rotation and length through MediaMetadataRetriever.
 * getVideoDuration and getImageSize report 0 for values they could not read. getVideoInfo falls
 * back to 0 only for values that fail to parse.
 */
package com.lib.base.utils;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaUtils {

    /**
     * Duration in milliseconds, or 0 for a null or empty path or an IOException. The player is
     * reset and released in both the success case and the IOException case.
     */
    public static long getVideoDuration(String videoPath) {
        long duration = 0;
        if (videoPath != null && !videoPath.isEmpty()) {
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(videoPath);
                mp.prepare();
                duration = mp.getDuration();
                mp.stop();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mp.reset();
            mp.release();
        }
        return duration;
    }

    /**
     * 获取图片尺寸(宽,高)
     *
     * @param filePath
     * @return
     */
    public static int[] getImageSize(String filePath) {
        BitmapFactory.Options options;
        int width = 0;
        int height = 0;
        try {
            options = new BitmapFactory.Options();
            // Only the header is read, so no pixel memory is allocated; decodeFile returns null
            // while filling outWidth and outHeight.
            options.inJustDecodeBounds = true;
            //避免拿不到outWidth,outHeight
            BitmapFactory.decodeFile(filePath, options);
            //图片高度
            height = options.outHeight;
            //图片宽度
            width = options.outWidth;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Width first, then height; both stay 0 if an exception is thrown.
        return new int[]{width, height};
    }

    /**
     * 获取视频尺寸和时长
     *
     * @param filePath
     * @return
     */
    public static long[] getVideoInfo(String filePath) {
        MediaMetadataRetriever media = null;
        String value1;
        String value2;
        String rotateString;
        String amount;
        float width = 0f;
        float height = 0f;

        try {
            media = new MediaMetadataRetriever();
            media.setDataSource(filePath);
            value1 = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            value2 = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            rotateString = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            amount = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            long duration = 0;
            try {
                // A missing or non-numeric duration leaves 0.
                duration = Long.parseLong(amount);
            } catch (Exception ex) {

            }

            try {
                width = Float.parseFloat(value1);
                height = Float.parseFloat(value2);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
            // Rotation 90 or 270 forces a portrait result: 1920 x 1080 with rotation 90 returns
            // width 1080 and height 1920. Any other rotation keeps the stored order.
            float fWidth = Math.min(width, height);
            float fHeight = Math.max(width, height);

            if ("90".equals(rotateString) || "270".equals(rotateString)) {
                width = fWidth;
                height = fHeight;
            }

            // Returns {width, height, duration}; fractional sizes are truncated by the int casts.
            return new long[]{(int) width, (int) height, duration};
        } finally {
            if (media != null) {
                try { media.release(); } catch (IOException ignored) { } // release() throws IOException from API 29
            }
        }
    }
}
