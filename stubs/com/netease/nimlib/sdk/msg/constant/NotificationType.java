// Stands in for the NetEase IM SDK's NotificationType: the chat-room event the server announces.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberIn
}
