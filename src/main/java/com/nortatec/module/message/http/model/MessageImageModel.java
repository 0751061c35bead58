/*
 * An image message with its width and height, plus a flag set through setAdd that tells whether it
 * has been added to the preview list.
 */
package com.nortatec.module.message.http.model;

/**
 * 图片消息
 */
public class MessageImageModel extends MessageMediaModel {

    public int     height;                   /*高度*/
    public boolean isAdd;                    /*是否已加入预览列表*/
    public int     width;                    /*宽度*/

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

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
