/*
 * Holds a custom IM message as a type string plus a body kept as JSON text. It serializes back to
 * the {"messageType", "messageBody"} shape that CustomAttachParser reads.
 */
package com.lib.base.nim.custom;

import com.lib.base.utils.JSONUtils;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息体实现接口MsgAttachment
 *
 */
public class CustomAttachment implements MsgAttachment {
    public String messageType;
    public String messageBody;

    public String getMessageBody() {
        return messageBody;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageType", messageType);
            // The body string is parsed back into a JSON object so that it nests as an object
            // rather than as a quoted string. If a JSONException is thrown here, toJson returns
            // null.
            jsonObject.put("messageBody", JSONUtils.toJsonObject(messageBody));
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
