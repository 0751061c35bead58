package com.nortatec.module.message.http.model;

/**
 * Audio message. It adds nothing to MessageMediaModel, so duration, filePath and size come from
 * there.
 */
public class MessageAudioModel extends MessageMediaModel {

}
