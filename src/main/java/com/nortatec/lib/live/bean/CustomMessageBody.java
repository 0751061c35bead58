/*
 * Plain data holder for one chat-room message: eight values, each a public field with a getter and
 * a setter that only read or write it. Because the fields are public, code can bypass the
 * accessors, and nothing here checks or defaults any value.
 */
package com.nortatec.lib.live.bean;

import com.nortatec.lib.live.base.BaseBean;

/**
 * 聊天室消息体（聊天室文本消息内容为其 JSON）
 */
public class CustomMessageBody extends BaseBean {

    /**
     * type is a free string; this class compares it against nothing.
     */
    public String type;
    public String content;
    public String username;
    public String userId;
    /**
     * Both source values are plain ints with no range enforced here; an unset one is 0.
     */
    public int msgSource;
    public int msgSendSource;
    public String userCode;
    public String avatar;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getUsername() {
        return username;
    }

    public String getUserId() {
        return userId;
    }

    public int getMsgSource() {
        return msgSource;
    }

    public int getMsgSendSource() {
        return msgSendSource;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMsgSource(int msgSource) {
        this.msgSource = msgSource;
    }

    public void setMsgSendSource(int msgSendSource) {
        this.msgSendSource = msgSendSource;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
