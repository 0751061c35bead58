/*
 * Holds one message-center entry with text fields, an unread count and a route string. Each String
 * getter turns null into an empty string, while the public fields themselves can still hold null.
 */
package com.nortatec.module.message.model;

import com.lib.base.model.BaseModel;

public class MessageCenterModel extends BaseModel {

    public String content;
    public String cover;
    /**
     * Unlike cover, this is an int, and its getter returns the raw value with 0 as the default.
     */
    public int image;
    public int msgNum;
    public String router;
    /**
     * Kept as a String, with no parsing or formatting done here.
     */
    public String time;
    public String title;

    /**
     * Returning an empty string for null lets callers display or compare the result without null
     * checks; the same holds for cover, router, time and title.
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public int getImage() {
        return image;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public String getRouter() {
        return router == null ? "" : router;
    }

    public String getTime() {
        return time == null ? "" : time;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
