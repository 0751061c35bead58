package com.nortatec.module.message.http;

/**
 * <pre>
 *     desc   : 消息模块地址管理
 * </pre>
 */

public interface MessageUrls {

}
