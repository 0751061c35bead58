/*
 * A plain holder for a picked, compressed image or video waiting to be sent: width, height,
 * duration, size, file path and type, each with a getter and a setter.
 */
package com.nortatec.module.message.model;

/**
 * 选择、压缩后待发送的图片或视频（type 1 为视频）
 */
public class MessageMediaTempModel {

    public int width;
    public int height;
    public long duration;
    public long size;
    public String path;
    /**
     * 1 for a video, otherwise an image.
     */
    public int type;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }
}
