package com.nortatec.module.message.http.model;

import com.lib.base.model.BaseModel;

/**
 * Body of a chat message. String getters return "" when the field is null, so callers never get
 * null from them. serverId is a long while id is an int.
 */
public class BaseMessageBodyModel extends BaseModel {

    public String comeFrom;                     /*来自哪里*/
    public int    id;
    public String msgContent;
    public long   serverId;
    public String whereTo;

    public String getComeFrom() {
        return this.comeFrom == null ? "" : this.comeFrom;
    }

    public int getId() {
        return id;
    }

    public String getMsgContent() {
        return this.msgContent == null ? "" : this.msgContent;
    }

    public long getServerId() {
        return serverId;
    }

    public String getWhereTo() {
        return this.whereTo == null ? "" : this.whereTo;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public void setWhereTo(String whereTo) {
        this.whereTo = whereTo;
    }
}
