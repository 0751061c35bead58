/*
 * Turns an attachment JSON string into a CustomAttachment, reversing CustomAttachment.toJson; it
 * expects an object with a string "messageType" and an object "messageBody".
 */
package com.lib.base.nim.custom;

import com.lib.base.utils.JSONUtils;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String json) {
        JSONObject jsonObject = JSONUtils.toJsonObject(json);
        try {
            // Both keys are required. A missing key or a messageBody that is not an object throws
            // JSONException, and the method then returns null instead of an attachment.
            String messageType = jsonObject.getString("messageType");
            String messageBody = jsonObject.getJSONObject("messageBody").toString();
            CustomAttachment attachment = new CustomAttachment();
            attachment.setMessageType(messageType);
            attachment.setMessageBody(messageBody);
            return attachment;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
