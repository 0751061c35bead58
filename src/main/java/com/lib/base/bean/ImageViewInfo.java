/*
 * Preview entry for the XUI image preview widget, holding a media URL, an optional video URL and
 * the bounds of the source view.
 */
package com.lib.base.bean;

import android.graphics.Rect;

import com.xuexiang.xui.widget.imageview.preview.IPreviewInfo;

/**
 * 图片/视频预览信息；videoUrl 为空表示图片
 */
public class ImageViewInfo implements IPreviewInfo {

    public String videoUrl;
    public String url;
    public Rect bounds;

    /**
     * Stores the arguments unchanged; pass null or empty videoUrl for a still image.
     */
    public ImageViewInfo(String videoUrl, String url, Rect bounds) {
        this.videoUrl = videoUrl;
        this.url = url;
        this.bounds = bounds;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
