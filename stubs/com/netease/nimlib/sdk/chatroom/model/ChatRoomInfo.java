// Stands in for the NetEase IM SDK's ChatRoomInfo: a room as its entrant sees it (the app only checks that it came).
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomInfo {
}
