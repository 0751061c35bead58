// Stands in for the NetEase IM SDK's ChatRoomStatusChangeData: a room connection's status changed (the app reads nothing of it).
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomStatusChangeData {
}
