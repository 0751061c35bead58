package com.nortatec.pay.wxpay;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lib.base.router.RouterConfig;
import com.nortatec.module.home.HomeStart;
import com.nortatec.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayUtilsTest {

    @Test
    public void weChatPayWithoutWeChatOnThePhoneAnswersThePageWithFailure() throws Exception {
        WebViewActivity web = HomeStart.page(HomeStart.main(10001), RouterConfig.Html.orderPayUrl);
        web.jsInterface.JD_Pay("{\"payMethod\":\"wechatpay\",\"payParams\":{\"partnerId\":\"1900000109\",\"prepayId\":\"wx2014102720093955\","
                + "\"packageStr\":\"Sign=WXPay\",\"nonceStr\":\"5K8264ILTKCH16CQ\",\"timestamp\":\"1412000000\",\"sign\":\"C380BEC2BFD727A4\"}}");
        assertTrue(HomeStart.until(() -> "window.JD_PayResult && window.JD_PayResult(\"0\")".equals(shadowOf(web.getWebView()).getLastEvaluatedJavascript())));
        assertNull(web.getSupportFragmentManager().findFragmentByTag("JDPayDialogFragment"));
        assertNull(ShadowToast.getTextOfLatestToast()); // not the page's bad parameters ("支付错误")
    }
}
