package com.nortatec.module.message.http.model;

import com.lib.base.model.BaseModel;

/**
 * Base for the typed message payloads. content falls back to "", while msgStatus and msgTime
 * default to 0 when unset.
 */
public class MessageContentModel extends BaseModel {

    public String content;                    /*内容*/
    public int    msgStatus;                  /*消息状态*/
    public long   msgTime;                    /*消息时间*/

    public String getContent() {
        return this.content == null ? "" : this.content;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }
}
