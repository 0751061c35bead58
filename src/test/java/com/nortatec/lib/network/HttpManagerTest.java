/*
 * Sends a real Retrofit request through HttpManager to a local Backend and checks what the app's
 * ResponseObserver reports. It does this twice: first with no user, then with a seeded user token.
 * userInfo records the argument of whichever callback fires into a list and pumps the main looper
 * until something arrives. The test calls it twice and changes the logged-in user between the
 * calls, so the two results differ only by that state.
 */
package com.nortatec.lib.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.lib.base.bean.AppUserInfo;
import com.lib.base.manager.AppUserManager;
import com.lib.base.utils.JSONUtils;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.main.http.MainServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    /** Asks the stand-in backend for the user info, as MainActivity does; returns what the observer got. */
    static List<Object> userInfo() throws InterruptedException {
        List<Object> got = new ArrayList<>();
        HttpManager.getInstance().createRetrofit().create(MainServices.class).getUserInfo()
                .observeForever(new ResponseObserver<Object>() {
                    @Override
                    public void onSuccess(String msg, Object data) {
                        got.add(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        got.add(code);
                    }

                    @Override
                    public void onError(String msg) {
                        got.add(msg);
                    }
                });
        // Callbacks are posted to the main looper, so the looper must be idled for them to run.
        // The loop gives up after 500 rounds of about 10 ms, roughly five seconds, and an empty
        // list then makes get(0) throw.
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return got;
    }

    @Test
    public void userTokenHeaderReachesBackendAndEnvelopeIsRewritten() throws Exception {
        Backend backend = Backend.start(0);
        try {
            HttpOptions.getInstance().setBaseUrl(backend.url());
            // Logged out first so the call goes with no user, and the observer is expected to
            // report onFailure with code 401.
            AppUserManager.getInstance().logout();
            assertEquals(401, userInfo().get(0));
            AppUserManager.getInstance().setUserInfo(JSONUtils.parseObject(
                    "{\"uid\":10001,\"accessToken\":\"seed-token-10001\"}", AppUserInfo.class));
            JSONObject user = (JSONObject) userInfo().get(0);
            assertEquals("Jade", user.getString("name"));
            assertEquals(10001, user.getIntValue("uid"));
        } finally {
            AppUserManager.getInstance().logout();
            backend.stop();
        }
    }
}
