package com.nortatec.module.message.http.model;

/**
 * Shared base for audio and video messages. filePath falls back to "", while duration and size are
 * longs that default to 0.
 */
public class MessageMediaModel extends MessageContentModel {

    public long   duration;                   /*时长*/
    public String filePath;                   /*文件存储地址*/
    public long   size;                       /*文件大小*/

    public long getDuration() {
        return duration;
    }

    public String getFilePath() {
        return this.filePath == null ? "" : this.filePath;
    }

    public long getSize() {
        return size;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
