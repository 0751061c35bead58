// Stands in for the NetEase IM SDK's MsgAttachmentParser: turns a received attachment's JSON into an attachment.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
