/*
 * Immutable pairing of the ImageView to fill and the image address to load into it; both fields
 * are set only by the constructor.
 */
package com.nortatec.module.share.bean;

import android.widget.ImageView;

/**
 * 海报上要加载的一张图：目标控件和图片地址
 */
public class SharePosterImageBean {
    public final ImageView imageView;
    public final String url;

    public SharePosterImageBean(ImageView imageView, String url) {
        this.imageView = imageView;
        this.url = url;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public String getUrl() {
        return url;
    }
}
