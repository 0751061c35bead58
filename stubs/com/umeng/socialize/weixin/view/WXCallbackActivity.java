// Stand-in for Umeng share's WXCallbackActivity: the screen WeChat answers to; a share's answer reaches its listener.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.ShareAction;

/**
 * Nothing in this stub passes WeChat's launch intent to onResp, unlike Umeng's WXCallbackActivity,
 * whose onCreate hands the intent to its WeChat handler.
 */
public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        ShareAction share = ShareAction.sent.remove(resp.transaction);
        if (share == null || share.listener == null) return;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            share.listener.onResult(share.platform);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            share.listener.onCancel(share.platform);
        } else {
            share.listener.onError(share.platform, new Exception(resp.errStr));
        }
    }
}
