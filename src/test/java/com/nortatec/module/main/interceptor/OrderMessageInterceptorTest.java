/*
 * Checks that an agent's offer to user 10001 turns into an order shown in the pay dialog. The
 * offer arrives either through the live order API or as a custom SocialLiveOrder message pushed
 * through NimServer. orderInPayDialog waits for the app's pay intent, resolves it to an activity
 * and starts it. It then finds the matching order in the user's order list and compares the
 * address, price and total shown in the dialog.
 */
package com.nortatec.module.main.interceptor;

import static com.nortatec.module.home.HomeStart.until;
import static com.nortatec.module.message.service.MessageServiceImpTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.home.HomeStart;
import com.nortatec.module.main.R;
import com.nortatec.module.main.activity.PayDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderMessageInterceptorTest {

    @Before
    public void viewer() throws Exception {
        // Each test starts from the main screen for 10001, who receives the offers.
        HomeStart.main(10001);
    }

    /** The pay dialog the app opens (its intent names no class: the manifest resolves it), and the caller's order it shows. */
    static JSONObject orderInPayDialog() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda keep the found intent, because locals used in a
        // lambda must be effectively final.
        Intent[] pay = new Intent[1];
        assertTrue(until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Other activities started along the way are read and skipped.
            if (next != null && "com.nortatec.jadesocial.action.pay".equals(next.getAction())) pay[0] = next;
            return pay[0] != null;
        }));
        // The class comes from resolving the implicit intent through the package manager, so the
        // intent can then be started directly.
        pay[0].setClassName(app, app.getPackageManager().resolveActivity(pay[0], 0).activityInfo.name);
        PayDialogActivity dialog = (PayDialogActivity) AppStart.start(pay[0]);
        JSONObject order = null;
        // The order is found by matching orderSn in the user's first 100 orders. An order missing
        // from that page leaves order null, and the next line fails.
        for (Object o : ((JSONObject) call("api/order/list?type=1&offset=0&limit=100", "seed-token-10001", null)).getJSONArray("datas")) {
            if (((JSONObject) o).getString("ordersSn").equals(dialog.orderSn)) order = (JSONObject) o;
        }
        assertEquals(2, order.getJSONObject("address").getIntValue("id")); // the default one
        // The price text formats shopPrice joined to an empty string, so 12800 appears as 12800.0
        // in the string.
        assertEquals(dialog.getString(R.string.main_price, order.getDouble("shopPrice") + ""), dialog.priceView.getText().toString());
        // A delta of 0 requires the total shown to equal actualPrice exactly.
        assertEquals(order.getDoubleValue("actualPrice"), Double.parseDouble(dialog.totalPriceView.getText().toString()), 0);
        return order;
    }

    @Test
    public void agentsLiveOfferBecomesOrderShownInPayDialog() throws Exception {
        // The agent 10002 sends the offer to jd10001 through the API, which returns the new goods'
        // goodsSn.
        String goodsSn = (String) call("api/live/sendOrder", "seed-token-10002",
                "to_user_accid=jd10001&live_id=1&name=bangle&price=12800&cover=/media/splash.png");
        JSONObject order = orderInPayDialog();
        assertEquals(goodsSn, order.getString("goodsSn"));
        assertEquals(12800, order.getDoubleValue("shopPrice"), 0);
    }

    /** The agent's order card (a custom SocialLiveOrder message) for the shop's goods G102. */
    @Test
    public void agentsOrderCardBecomesOrderShownInPayDialog() throws Exception {
        String offer = "{\"do\":\"showLiveGoodsInfo\",\"goodsSn\":\"G102\",\"shopPrice\":3600,\"totalPrice\":3600,\"goodsSource\":1,"
                + "\"serverInfo\":{\"xmpp_username\":\"jd10002\"}}";
        // The offer is encoded again as a JSON string so it sits inside msgContent as text, not as
        // a nested object.
        NimServer.push("jd10002", "jd10001", MsgTypeEnum.custom, null,
                "{\"messageType\":\"SocialLiveOrder\",\"messageBody\":{\"msgContent\":" + JSONObject.toJSONString(offer) + "}}");
        JSONObject order = orderInPayDialog();
        assertEquals("G102", order.getString("goodsSn"));
        assertEquals("jd10002", order.getString("accid"));
    }
}
