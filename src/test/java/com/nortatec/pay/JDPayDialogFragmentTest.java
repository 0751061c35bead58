package com.nortatec.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.home.HomeStart;
import com.nortatec.pay.alipay.AliPayUtils;
import com.nortatec.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JDPayDialogFragmentTest.AlipayApp.class)
public class JDPayDialogFragmentTest {

    /**
     * The Alipay app on the phone: takes the order and answers with the status the user's payment ended in, as
     * AliPayUtils hands the SDK's answer over (Robolectric can't instrument the SDK's PayTask to stand in there).
     */
    @Implements(AliPayUtils.class)
    public static class AlipayApp {
        static String status, order;

        @Implementation
        protected void startPay(Activity activity, String orderInfo, Handler handler, int what) {
            order = orderInfo;
            new Thread(() -> handler.obtainMessage(what, Map.of("resultStatus", status, "memo", "")).sendToTarget()).start();
        }
    }

    /** The H5 page pays with Alipay; returns what the app then tells the page (null: nothing). */
    static String pay(WebViewActivity web, String status) throws Exception {
        AlipayApp.status = status;
        AlipayApp.order = null;
        web.getWebView().evaluateJavascript("", null); // forgets the last script
        web.jsInterface.JD_Pay("{\"payMethod\":\"alipay\",\"payParams\":{\"orderStr\":\"0x6170705f69643d31\"}}");
        HomeStart.until(() -> AlipayApp.order != null);
        AppStart.run(50);
        assertNull(web.getSupportFragmentManager().findFragmentByTag("JDPayDialogFragment"));
        assertEquals("app_id=1", AlipayApp.order);
        String js = shadowOf(web.getWebView()).getLastEvaluatedJavascript();
        return js.isEmpty() ? null : js;
    }

    @Test
    public void alipayStatusReachesThePageAsSuccessCancelOrFailure() throws Exception {
        // no backend: this class runs in a sandbox of its own (its shadow), the page needs none
        WebViewActivity web = (WebViewActivity) AppStart.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("EXTRA_URL", System.getProperty("jadesocial.backend") + "h5/order"));
        AppStart.run(200);
        assertEquals("window.JD_PayResult && window.JD_PayResult(\"1\")", pay(web, "9000"));
        assertNull(pay(web, "8000"));
        assertEquals("window.JD_PayResult && window.JD_PayResult(\"0\")", pay(web, "6001"));
        assertEquals("window.JD_PayResult && window.JD_PayResult(\"0\")", pay(web, "4000"));
    }
}
