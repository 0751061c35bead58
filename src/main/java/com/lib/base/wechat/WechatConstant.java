/*
 * App ids chosen by the test flag, and the three result codes stored in WechatAuthResult.
 */
package com.lib.base.wechat;

/**
 * 常量
 */
public interface WechatConstant {

    String TEST_APP_ID = "YOUR_TEST_WECHAT_APP_ID";
    String REAL_APP_ID = "YOUR_WECHAT_APP_ID";

    int WECHAT_AUTH_SUCCESS = 1;

    int WECHAT_AUTH_DENY = 2;

    int WECHAT_AUTH_CANCEL = 3;
}
