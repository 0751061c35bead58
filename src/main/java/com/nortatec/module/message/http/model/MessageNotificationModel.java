package com.nortatec.module.message.http.model;

import com.lib.base.model.BaseModel;

/**
 * Notification record. Every string getter returns "" for null, and every int field defaults to 0
 * when unset, so a missing value cannot be told apart from 0.
 */
public class MessageNotificationModel extends BaseModel {

    public String alias;                     /*别名*/
    public String content;                   /*内容*/
    public String cover;                     /*图片*/
    public String form;
    /**
     * isRead is an int flag, not a boolean. An unset flag reads as 0, and no other value is
     * rejected.
     */
    public int    isRead;                    /*是否已读*/
    public String mobile;                    /*手机号*/
    /**
     * msgCate, msgType and type are three separate int codes. Nothing in this class interprets
     * their values.
     */
    public int    msgCate;
    public int    msgId;                     /*消息id*/
    public int    msgType;
    public String navigate;
    /**
     * url and newUrl are stored side by side. Nothing here chooses between them or falls back from
     * one to the other.
     */
    public String newUrl;
    /**
     * params is kept as a plain string. Any structure inside it is left for the caller to parse.
     */
    public String params;
    public int    phoneOs;
    public int    pushStatus;
    /**
     * pushTime is an int, so it holds at most 2147483647. msgTime in MessageContentModel is a
     * long.
     */
    public int    pushTime;
    public String title;                     /*标题*/
    public int    type;
    public String uid;                       /*用户id*/
    public String url;                       /*链接*/

    public String getAlias() {
        return this.alias == null ? "" : this.alias;
    }

    public String getContent() {
        return this.content == null ? "" : this.content;
    }

    public String getCover() {
        return this.cover == null ? "" : this.cover;
    }

    public String getForm() {
        return this.form == null ? "" : this.form;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getMobile() {
        return this.mobile == null ? "" : this.mobile;
    }

    public int getMsgCate() {
        return msgCate;
    }

    public int getMsgId() {
        return msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getNavigate() {
        return this.navigate == null ? "" : this.navigate;
    }

    public String getNewUrl() {
        return this.newUrl == null ? "" : this.newUrl;
    }

    public String getParams() {
        return this.params == null ? "" : this.params;
    }

    public int getPhoneOs() {
        return phoneOs;
    }

    public int getPushStatus() {
        return pushStatus;
    }

    public int getPushTime() {
        return pushTime;
    }

    public String getTitle() {
        return this.title == null ? "" : this.title;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return this.uid == null ? "" : this.uid;
    }

    public String getUrl() {
        return this.url == null ? "" : this.url;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMsgCate(int msgCate) {
        this.msgCate = msgCate;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setNavigate(String navigate) {
        this.navigate = navigate;
    }

    public void setNewUrl(String newUrl) {
        this.newUrl = newUrl;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setPhoneOs(int phoneOs) {
        this.phoneOs = phoneOs;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }

    public void setPushTime(int pushTime) {
        this.pushTime = pushTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
