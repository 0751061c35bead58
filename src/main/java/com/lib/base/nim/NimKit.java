package com.lib.base.nim;

import com.netease.nimlib.sdk.NIMClient;

/**
 * 云信 SDK 初始化（NIMClient.config 已在 Application 中完成）
 */
public class NimKit {

    public static void initSdk() {
        NIMClient.initSDK();
    }
}
