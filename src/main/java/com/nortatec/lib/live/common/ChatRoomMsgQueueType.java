/*
 * Interface with no members, so it declares no queue-type values.
 */
package com.nortatec.lib.live.common;

public interface ChatRoomMsgQueueType {
}
