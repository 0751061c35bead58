// Stands in for the NetEase IM SDK's MsgService: unread counts, the conversation on screen, recent contacts, attachment parser.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgService {
    /** Chatting with nobody: every incoming message counts as unread and gets a notice. */
    public static final String MSG_CHATTING_ACCOUNT_NONE = null;

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        NimServer.parser = parser;
    }

    public int getTotalUnreadCount() {
        return NimServer.unread();
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        NimServer.clearUnread(account);
    }

    /** The conversation on screen: its messages are read as they come and get no notice. */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        NimServer.chatting = account;
        if (account != null) {
            NimServer.clearUnread(account);
        }
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return NimServer.recentContacts();
    }
}
