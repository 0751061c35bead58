/*
 * Receives WeChat payment callbacks and republishes them through LiveBusUtils. The API comes
 * lazily from WXPayUtils on the first create or new intent, and handleIntent routes the result to
 * onResp. onResp logs the error code and, only for pay responses, posts an EVENT_WECHAT_PAY_RESULT
 * event carrying the whole response, then finishes. Other response types leave the activity open,
 * and requests are ignored.
 */
package com.nortatec.jadesocial.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.nortatec.pay.wxpay.WXPayUtils;
import com.lib.base.livedatabus.Event;
import com.lib.base.livedatabus.LiveBusUtils;
import com.lib.base.log.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (wxApi == null)
            wxApi = WXPayUtils.getInstance().getApi(this);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (wxApi == null)
            wxApi = WXPayUtils.getInstance().getApi(this);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.logError("微信支付回调 errorCode:" + resp.errCode);
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX ){
            //支付结果
            LiveBusUtils.post(new Event("EVENT_WECHAT_PAY_RESULT", resp));
            finish();
        }
    }

}
