// Stands in for the NetEase IM SDK's NotificationType: the chat-room events the server announces.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberIn, ChatRoomMemberExit, ChatRoomMemberTempMuteAdd, ChatRoomMemberTempMuteRemove
}
