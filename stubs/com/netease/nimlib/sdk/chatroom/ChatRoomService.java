// Stands in for the NetEase IM SDK's ChatRoomService: entering and leaving chat rooms.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

public class ChatRoomService {
    /** Enters as the logged-in account; retries only matter for a network, which the in-process server has none of. */
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        return NimServer.enterRoom(data.getRoomId());
    }

    public void exitChatRoom(String roomId) {
        NimServer.exitRoom(roomId);
    }
}
