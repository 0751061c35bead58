/*
 * Static helper that recognises one fixed IM account by exact string match; a null account gives
 * false.
 */
package com.lib.base.nim.helper;

/**
 * im消息帮助类
 */

public class IMMessageHelper {

    //是否为直播助手账号
    public static boolean isLiveHelper(String account) {
        return "nortatec_live_helper".equals(account);
    }
}
