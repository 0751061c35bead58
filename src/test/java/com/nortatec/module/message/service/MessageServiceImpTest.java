/*
 * Holds the backend helpers shared by the message tests, plus two tests of opening the
 * customer-service chat. call() sends an HTTP request straight to the test backend with a
 * userToken header and returns the "info" member of the JSON reply. Any failure in call() becomes
 * an AssertionError. leave() closes a chat page and logs the user out of the app and IM, and the
 * message tests run it after each test. One test takes the normal path: the agent lookup page
 * leads to a chat, a sent message reaches the agent's history, and the agent's reply shows up. The
 * other covers user 10002, the only agent, who gets none.
 */
package com.nortatec.module.message.service;

import static com.nortatec.module.classify.fragment.ClassifyFragmentTest.texts;
import static com.nortatec.module.home.HomeStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.base.manager.AppUserManager;
import com.lib.base.nim.IMMessageUtils;
import com.lib.base.service.MessageService;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.home.HomeStart;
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

    /** A request to the backend as the user of the token; form null for GET. Returns the envelope's info. */
    public static Object call(String path, String token, String form) {
        try {
            // The path, query string included, is appended as given to the backend's url().
            HttpURLConnection c = (HttpURLConnection) new URL(AppStart.backend().url() + path).openConnection();
            c.setRequestProperty("userToken", token);
            // With a form, the request writes a urlencoded body, which HttpURLConnection sends as
            // POST; without one it stays a GET.
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            // Only the envelope's info is returned, typed as the JSON gives it, so callers cast it
            // to a JSONObject or compare its string form.
            return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).get("info");
        } catch (Exception e) {
            // Rethrowing unchecked lets call sit inside the lambdas passed to until, and fails the
            // test on any HTTP or parse error.
            throw new AssertionError(e);
        }
    }

    MessageChatActivity chat;

    @After
    public void logout() throws InterruptedException {
        leave(chat);
    }

    /** The user leaves the chat (a live chat page would take the next openChat) and logs out. */
    public static void leave(MessageChatActivity chat) throws InterruptedException {
        // null means no chat was opened; the logout steps run either way.
        if (chat != null) {
            chat.finish();
            // Lets the finish be processed before the user is logged out.
            AppStart.run(0);
        }
        AppUserManager.getInstance().logout();
        IMMessageUtils.onLogout();
    }

    @Test
    public void openChatReachesAgentAndShowsReply() throws Exception {
        MainActivity main = HomeStart.main(10001);
        ServiceManager.get(MessageService.class).openChat(main, null);
        assertTrue(AppStart.next(2000) instanceof CustomServerActivity);
        chat = (MessageChatActivity) AppStart.next(3000);
        assertEquals("jd10002", chat.account);
        assertTrue(until(() -> texts(chat.getWindow().getDecorView()).contains("Service")));

        // nanoTime makes the text unique, so messages left by earlier runs cannot satisfy the
        // wait.
        String text = "这只手镯还有吗 " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText(text);
        chat.findViewById(R.id.tv_chat_send).performClick();
        // the agent's history: the newest message, kept by the backend and pushed over IM (its IM id)
        String history = "api/common/customer/msg/history?customers=jd10001&user=jd10002&limit=1&offset=0";
        assertTrue(until(() -> call(history, "seed-token-10002", null).toString().contains(text)));
        // A positive serverId shows the message was also pushed over IM, not only stored.
        assertTrue(((JSONObject) call(history, "seed-token-10002", null)).getJSONArray("result").getJSONObject(0).getLongValue("serverId") > 0);

        // msgContent is itself a JSON string inside the JSON, hence the double escaping; whereTo
        // addresses user jd10001.
        String reply = "{\"messageType\":\"JDSessionText\",\"messageBody\":{\"whereTo\":\"jd10001\",\"msgContent\":\"{\\\"content\\\":\\\"有的，马上发图\\\",\\\"msgStatus\\\":1}\"}}";
        // Posted as the agent with the agent's token, the envelope URL-encoded into the msg_body
        // form field.
        call("api/common/customer/textmsg/send", "seed-token-10002", "msg_body=" + URLEncoder.encode(reply, "UTF-8"));
        assertTrue(until(() -> texts(chat.listView).contains("有的，马上发图")));
        assertTrue(texts(chat.listView).contains(text));
    }

    @Test
    public void withNoOtherAgentTheChatDoesNotOpen() throws Exception {
        MainActivity main = HomeStart.main(10002); // the only agent asks for one
        ServiceManager.get(MessageService.class).openChat(main, null);
        CustomServerActivity server = (CustomServerActivity) AppStart.next(2000);
        // No chat activity starts within 1000 ms, so next() returns null.
        assertNull(AppStart.next(1000));
        assertTrue(server.isFinishing());
        assertEquals("客服获取失败", ShadowToast.getTextOfLatestToast());
    }
}
