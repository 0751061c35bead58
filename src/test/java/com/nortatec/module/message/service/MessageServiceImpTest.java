package com.nortatec.module.message.service;

import static com.nortatec.module.classify.fragment.ClassifyFragmentTest.await;
import static com.nortatec.module.classify.fragment.ClassifyFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.base.bean.AppUserInfo;
import com.lib.base.manager.AppUserManager;
import com.lib.base.nim.IMMessageUtils;
import com.lib.base.service.MainService;
import com.lib.base.service.MessageService;
import com.lib.base.utils.JSONUtils;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.classify.fragment.ClassifyFragmentTest;
import com.nortatec.module.main.activity.MainActivity;
import com.nortatec.module.message.R;
import com.nortatec.module.message.activity.CustomServerActivity;
import com.nortatec.module.message.activity.MessageChatActivity;
import com.xiaojinzi.component.impl.service.ServiceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceImpTest {

    /**
     * The app started, then seed user 10001 (10002: customer service) logged in as the login screens do (the user's fields
     * stored, IM logged in, a new main screen); returns that main screen. The user is stored before IM logs in: the first
     * main screen, which a test never pauses, checks the token as soon as IM is online.
     */
    public static MainActivity loggedInMain(int uid) throws Exception {
        MainActivity first = ClassifyFragmentTest.started();
        AppUserManager.getInstance().setUserInfo(JSONUtils.parseObject("{\"uid\":" + uid + ",\"accessToken\":\"seed-token-" + uid
                + "\",\"xmppUsername\":\"jd" + uid + "\",\"xmppPassword\":\"pw" + uid + "\",\"isServer\":" + (uid - 10001) + "}", AppUserInfo.class));
        boolean[] im = new boolean[1];
        IMMessageUtils.login2("jd" + uid, "pw" + uid, new RequestCallback<LoginInfo>() {
            public void onSuccess(LoginInfo info) { im[0] = true; }
            public void onFailed(int code) { }
            public void onException(Throwable e) { }
        });
        assertTrue(await(() -> im[0]));
        ServiceManager.get(MainService.class).openPageWithFlags(first, true, 0);
        return (MainActivity) AppStart.next(2000);
    }

    /** A request to the backend as the user of the token; form null for GET. Returns the envelope's info. */
    public static Object call(String path, String token, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppStart.backend().url() + path).openConnection();
            c.setRequestProperty("userToken", token);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).get("info");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    MessageChatActivity chat;

    @After
    public void logout() {
        leave(chat);
    }

    /** The user leaves the chat (a live chat page would take the next openChat) and logs out. */
    public static void leave(MessageChatActivity chat) {
        if (chat != null) {
            Instrumentation i = InstrumentationRegistry.getInstrumentation();
            i.callActivityOnPause(chat);
            i.callActivityOnStop(chat);
            i.callActivityOnDestroy(chat);
        }
        AppUserManager.getInstance().logout();
        IMMessageUtils.onLogout();
    }

    @Test
    public void openChatReachesAgentAndShowsReply() throws Exception {
        MainActivity main = loggedInMain(10001);
        ServiceManager.get(MessageService.class).openChat(main, null);
        assertTrue(AppStart.next(2000) instanceof CustomServerActivity);
        chat = (MessageChatActivity) AppStart.next(3000);
        assertEquals("jd10002", chat.account);
        assertTrue(await(() -> texts(chat.getWindow().getDecorView()).contains("Service")));

        String text = "这只手镯还有吗 " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText(text);
        chat.findViewById(R.id.tv_chat_send).performClick();
        // the agent's history: the newest message, kept by the backend and pushed over IM (its IM id)
        String history = "api/common/customer/msg/history?customers=jd10001&user=jd10002&limit=1&offset=0";
        assertTrue(await(() -> call(history, "seed-token-10002", null).toString().contains(text)));
        assertTrue(((JSONObject) call(history, "seed-token-10002", null)).getJSONArray("result").getJSONObject(0).getLongValue("serverId") > 0);

        String reply = "{\"messageType\":\"JDSessionText\",\"messageBody\":{\"whereTo\":\"jd10001\",\"msgContent\":\"{\\\"content\\\":\\\"有的，马上发图\\\",\\\"msgStatus\\\":1}\"}}";
        call("api/common/customer/textmsg/send", "seed-token-10002", "msg_body=" + URLEncoder.encode(reply, "UTF-8"));
        assertTrue(await(() -> texts(chat.listView).contains("有的，马上发图")));
        assertTrue(texts(chat.listView).contains(text));
    }

    @Test
    public void withNoOtherAgentTheChatDoesNotOpen() throws Exception {
        MainActivity main = loggedInMain(10002); // the only agent asks for one
        ServiceManager.get(MessageService.class).openChat(main, null);
        CustomServerActivity server = (CustomServerActivity) AppStart.next(2000);
        assertNull(AppStart.next(1000));
        assertTrue(server.isFinishing());
        assertEquals("客服获取失败", ShadowToast.getTextOfLatestToast());
    }
}
