package com.nortatec.lib.network.constant;

/**
 * 请求标记（OkHttp tag）
 */
public enum HttpParamEnum {
    /** 不追加全局参数 */
    IGNORE_URL_GLOBAL_PARAMS
}
