/*
 * Receives WeChat SDK callbacks: each incoming intent is passed to the API held by WechatHelper,
 * which calls back onReq or onResp here. Outside WechatHelper's test mode both callbacks go to the
 * inherited Umeng handling. In test mode requests are ignored and auth responses become
 * WechatHelper notifications, after which the activity finishes.
 */
package com.nortatec.jadesocial.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lib.base.wechat.WechatHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatHelper.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates the stored intent so later getIntent() calls see the new one; the activity then
        // finishes right after dispatch.
        setIntent(intent);
        WechatHelper.getInstance().getWxApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if(!WechatHelper.getInstance().isTestMode()){
            super.onReq(baseReq);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if(!WechatHelper.getInstance().isTestMode()){
            super.onResp(baseResp);
            finish();
            return;
        }

        // Only a send-auth response with ERR_OK and a non-empty code reports success; an empty
        // code or any unlisted error counts as denied, and ERR_OK of another type sends nothing.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                WechatHelper.getInstance().notifyAuthDenied();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                WechatHelper.getInstance().notifyAuthCancel();
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                    String authCode = authResp.code;
                    if(TextUtils.isEmpty(authCode)){
                        WechatHelper.getInstance().notifyAuthDenied();
                    }else {
                        WechatHelper.getInstance().notifyAuthSuccess(authCode);
                    }
                }
                break;
            default:
                WechatHelper.getInstance().notifyAuthDenied();
        }
        finish();
    }
}
