/*
 * Numeric message-source codes; createUserMessage maps any isServer value other than SOURCE_WEB to
 * SOURCE_APP.
 */
package com.nortatec.lib.live.common;

public interface MsgSource {
    /**
     * WEB
     */
    int SOURCE_WEB = 0;

    /**
     * APP 客户端
     */
    int SOURCE_APP = 1;
}
