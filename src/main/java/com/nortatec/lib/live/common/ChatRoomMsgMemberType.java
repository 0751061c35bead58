/*
 * Type string that LiveWelcomeQueue.offer requires before it accepts a welcome body.
 */
package com.nortatec.lib.live.common;

public interface ChatRoomMsgMemberType {

    String MEMBER_IN = "ChatRoomMemberIn";
}
