// Stands in for the NetEase IM SDK's RecentContact: one conversation in an account's list, with its unread count.
package com.netease.nimlib.sdk.msg.model;

public class RecentContact {
    public final String contactId;
    public int unreadCount;
    /** The conversation's latest message. */
    public IMMessage last;

    public RecentContact(String contactId) {
        this.contactId = contactId;
    }

    public String getContactId() {
        return contactId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getContent() {
        return last.content;
    }

    public long getTime() {
        return last.time;
    }
}
