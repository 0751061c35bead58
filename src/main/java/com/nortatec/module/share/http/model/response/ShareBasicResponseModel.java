/*
 * Plain data holder for the share basics; every field is public, and each has a getter except
 * scene, which has only a setter. ShareWebViewFragment reads title to add the poster page's title
 * parameter.
 */
package com.nortatec.module.share.http.model.response;

/**
 * 分享海报基础数据
 */
public class ShareBasicResponseModel {
    public int scene;
    public String title;
    public String top_bg;
    public String top_logo;
    public String user_tag;
    public String default_pic;
    public String mini_default_pic;
    public String fingerprint;
    public String pic_b64;
    public String bottom_title;
    /**
     * Kept as a raw string; nothing in this class turns it into an ExtendModel.
     */
    public String extend;

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getTitle() {
        return title;
    }

    public String getTop_bg() {
        return top_bg;
    }

    public String getTop_logo() {
        return top_logo;
    }

    public String getUser_tag() {
        return user_tag;
    }

    public String getDefault_pic() {
        return default_pic;
    }

    public String getMini_default_pic() {
        return mini_default_pic;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public String getPic_b64() {
        return pic_b64;
    }

    public String getBottom_title() {
        return bottom_title;
    }

    public String getExtend() {
        return extend;
    }
}
