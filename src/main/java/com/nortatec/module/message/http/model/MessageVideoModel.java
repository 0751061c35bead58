package com.nortatec.module.message.http.model;

/**
 * Video message. It adds cover, width and height to the media fields.
 */
public class MessageVideoModel extends MessageMediaModel {

    public String  cover;                    /*封面地址*/
    public int     height;                   /*高度*/
    /**
     * When true, the entry is an add button rather than a real video. Check it before using
     * filePath.
     */
    public boolean isAdd;                    /*是否是添加按钮*/
    public int     width;                    /*宽度*/

    public String getCover() {
        return this.cover == null ? "" : this.cover;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
