package com.nortatec.module.login.umeng;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 第三方授权回调接口
 */
public interface AuthCallBack {
    /**
     * 获取授权成功
     * @param platform
     * @param authInfo
     */
    void onSuccess(SHARE_MEDIA platform, AuthInfo authInfo);

    /**
     * 取消授权
     * @param platform
     */
    void onCancel(SHARE_MEDIA platform);

    /**
     * 授权失败
     */
    void onFail();
}
