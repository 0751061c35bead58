/*
 * Bundles an NIM user profile, a recent-contact entry and an IM message into one object, through
 * public fields and matching getters and setters.
 */
package com.nortatec.module.message.model;

import com.lib.base.model.BaseModel;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class MessageRecentContactModel extends BaseModel {

    /**
     * Any of these three may be null, and nothing here checks that they belong to the same
     * conversation.
     */
    public NimUserInfo nimUserInfo;
    public RecentContact recentContact;
    public IMMessage imMessage;

    public IMMessage getImMessage() {
        return imMessage;
    }

    public NimUserInfo getNimUserInfo() {
        return nimUserInfo;
    }

    public RecentContact getRecentContact() {
        return recentContact;
    }

    /**
     * Setters store the given reference as-is, with no check or copy.
     */
    public void setImMessage(IMMessage imMessage) {
        this.imMessage = imMessage;
    }

    public void setNimUserInfo(NimUserInfo nimUserInfo) {
        this.nimUserInfo = nimUserInfo;
    }

    public void setRecentContact(RecentContact recentContact) {
        this.recentContact = recentContact;
    }
}
