/*
 * Tests WeChat Pay requested from the order pay page. PAY is the JS request both tests pass to
 * JD_Pay. Without WeChat installed, the page is told "0" and no toast appears. With WeChat faked
 * by ShareServiceImpTest.weChatInstalled, the app sends the user to WeChat. When the user returns
 * with no answer, the page gets "-1" once the wait has passed, and the pay dialog is gone.
 */
package com.nortatec.pay.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lib.base.router.RouterConfig;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.home.HomeStart;
import com.nortatec.module.share.service.ShareServiceImpTest;
import com.nortatec.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WXPayUtilsTest {

    /**
     * The page's request: payMethod selects WeChat Pay and payParams holds the fields for the
     * WeChat pay request.
     */
    static final String PAY = "{\"payMethod\":\"wechatpay\",\"payParams\":{\"partnerId\":\"1900000109\",\"prepayId\":\"wx2014102720093955\","
            + "\"packageStr\":\"Sign=WXPay\",\"nonceStr\":\"5K8264ILTKCH16CQ\",\"timestamp\":\"1412000000\",\"sign\":\"C380BEC2BFD727A4\"}}";

    @Test
    public void weChatPayWithoutWeChatOnThePhoneAnswersThePageWithFailure() throws Exception {
        WebViewActivity web = HomeStart.page(HomeStart.main(10001), RouterConfig.Html.orderPayUrl);
        web.jsInterface.JD_Pay(PAY);
        // until polls the last evaluated script, so only the final one the page received is
        // compared.
        assertTrue(HomeStart.until(() -> "window.JD_PayResult && window.JD_PayResult(\"0\")".equals(shadowOf(web.getWebView()).getLastEvaluatedJavascript())));
        assertNull(web.getSupportFragmentManager().findFragmentByTag("JDPayDialogFragment"));
        assertNull(ShadowToast.getTextOfLatestToast()); // not the page's bad parameters ("支付错误")
    }

    /** The user is sent to WeChat to pay and comes back with no answer from it: the page is told, the pay step ends. */
    @Test
    public void backFromWeChatWithoutAnswerTellsThePage() throws Exception {
        WebViewActivity web = HomeStart.page(HomeStart.main(10001), RouterConfig.Html.orderPayUrl);
        ShareServiceImpTest.weChatInstalled();
        web.jsInterface.JD_Pay(PAY);
        // peek leaves the intent in the queue, unlike getNextStartedActivity, and shows only that
        // something was started.
        assertTrue(HomeStart.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null)); // to WeChat
        AppStart.awayAndBack();
        // One second of looper time covers the wait; before it passes, the page may not yet have
        // been told.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the wait for a late answer
        // "-1" for no answer differs from the "0" sent when WeChat is missing.
        assertEquals("window.JD_PayResult && window.JD_PayResult(\"-1\")", shadowOf(web.getWebView()).getLastEvaluatedJavascript());
        assertNull(web.getSupportFragmentManager().findFragmentByTag("JDPayDialogFragment"));
    }
}
