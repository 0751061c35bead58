/*
 * Serializable record of one history message: sender account, nickname, avatar, client type and
 * device, the content and its type, source and group, the server message ID, timestamp, room, user
 * and level fields. It carries no logic, only public fields with getters and setters. Numeric
 * fields default to 0 and string fields to null, so an entry that has not been filled reads as
 * zeros and nulls rather than failing. vipLevel is declared after its getter, which Java allows
 * because field order does not affect access from methods.
 */
package com.nortatec.lib.live.bean;

import com.nortatec.lib.live.base.BaseBean;

public class HistoryBean extends BaseBean {

    public int id = 0;
    public String avatar = null;
    public String content = null;
    public String fromAccount = null;
    public String fromClientType = null;
    public String fromDeviceId = null;
    public String fromNick = null;
    public int level = 0;
    public int liveMemberId = 0;
    public String msgGroup = null;
    public int msgSendSource = 0;
    public int msgSource = 0;
    /**
     * The only long field here; every other number is an int.
     */
    public long msgTimestamp = 0;
    public int msgType = 0;
    public String msgidServer = null;
    public int roomId = 0;
    public int uid = 0;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getFromClientType() {
        return fromClientType;
    }

    public String getFromDeviceId() {
        return fromDeviceId;
    }

    public String getFromNick() {
        return fromNick;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getLiveMemberId() {
        return liveMemberId;
    }

    public String getMsgGroup() {
        return msgGroup;
    }

    public int getMsgSendSource() {
        return msgSendSource;
    }

    public int getMsgSource() {
        return msgSource;
    }

    public long getMsgTimestamp() {
        return msgTimestamp;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsgidServer() {
        return msgidServer;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getUid() {
        return uid;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * Declared below getVipLevel but initialised with the other fields when an instance is
     * created.
     */
    public int vipLevel = 0;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setFromClientType(String fromClientType) {
        this.fromClientType = fromClientType;
    }

    public void setFromDeviceId(String fromDeviceId) {
        this.fromDeviceId = fromDeviceId;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLiveMemberId(int liveMemberId) {
        this.liveMemberId = liveMemberId;
    }

    public void setMsgGroup(String msgGroup) {
        this.msgGroup = msgGroup;
    }

    public void setMsgSendSource(int msgSendSource) {
        this.msgSendSource = msgSendSource;
    }

    public void setMsgSource(int msgSource) {
        this.msgSource = msgSource;
    }

    public void setMsgTimestamp(long msgTimestamp) {
        this.msgTimestamp = msgTimestamp;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMsgidServer(String msgidServer) {
        this.msgidServer = msgidServer;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
