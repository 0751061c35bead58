/*
 * Serializable record of the signed-in user, with public fields and plain getters. AppUserManager
 * parses it from saved JSON and writes it back. IMMessageUtils compares a message's sender with
 * xmppUsername to decide whether the message is outgoing.
 */
package com.lib.base.bean;

/**
 * 登录用户信息（登录接口返回，JSON 存于偏好）
 */
public class AppUserInfo extends BaseBean {

    public int uid;
    public String name;
    public String avatar;
    public String accessToken;
    /**
     * Serves as the account name when IMMessageUtils.isOutgoing matches message senders.
     */
    public String xmppUsername;
    public String xmppPassword;
    /** 1：客服账号 */
    public int isServer;
    public int hasWechat;
    public boolean bindPhone;
    public String unionid;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getXmppUsername() {
        return xmppUsername;
    }

    public String getXmppPassword() {
        return xmppPassword;
    }

    public int getIsServer() {
        return isServer;
    }

    public int getHasWechat() {
        return hasWechat;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public String getUnionid() {
        return unionid;
    }
}
