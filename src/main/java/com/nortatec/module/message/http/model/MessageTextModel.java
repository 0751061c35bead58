package com.nortatec.module.message.http.model;

/**
 * Plain text message. The text itself is content, inherited from MessageContentModel.
 */
public class MessageTextModel extends MessageContentModel {

}
