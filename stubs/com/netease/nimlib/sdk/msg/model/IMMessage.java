// Stands in for the NetEase IM SDK's IMMessage: one message between two accounts.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.Serializable;
import java.util.Map;

public class IMMessage implements Serializable {
    public final String sessionId;
    public final MsgTypeEnum msgType;
    public final String content;
    public String fromAccount;
    public MsgAttachment attachment;
    /** The attachment as it travels: its JSON, parsed on the receiving side by the registered parser. */
    public String attachStr;
    public long time;
    public long serverId;

    public IMMessage(String sessionId, MsgTypeEnum msgType, String content) {
        this.sessionId = sessionId;
        this.msgType = msgType;
        this.content = content;
    }

    public String getSessionId() {
        return sessionId;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public MsgAttachment getAttachment() {
        if (attachment == null && attachStr != null && NimServer.parser != null) {
            attachment = NimServer.parser.parse(attachStr);
        }
        return attachment;
    }

    public String getAttachStr() {
        return attachStr != null ? attachStr : attachment != null ? attachment.toJson(false) : null;
    }

    /** No sender here sets a remote extension. */
    public Map<String, Object> getRemoteExtension() {
        return null;
    }

    public long getTime() {
        return time;
    }

    public long getServerId() {
        return serverId;
    }
}
