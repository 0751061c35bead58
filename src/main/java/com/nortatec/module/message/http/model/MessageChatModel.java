package com.nortatec.module.message.http.model;

import com.lib.base.model.BaseModel;

/**
 * Pairs a message type with its body. Only messageType falls back to ""; getMessageBody may return
 * null.
 */
public class MessageChatModel extends BaseModel {

    public BaseMessageBodyModel messageBody;   /*消息体*/
    public String               messageType;   /*消息类型*/

    public BaseMessageBodyModel getMessageBody() {
        return messageBody;
    }

    public String getMessageType() {
        return this.messageType == null ? "" : this.messageType;
    }

    public void setMessageBody(BaseMessageBodyModel messageBody) {
        this.messageBody = messageBody;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
