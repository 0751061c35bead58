package com.nortatec.module.anchor.view.activity;

import static com.nortatec.module.message.service.MessageServiceImpTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.lib.base.bean.AppUserInfo;
import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.manager.AppUserManager;
import com.lib.base.nim.custom.CustomAttachParser;
import com.lib.base.router.RouterManager;
import com.lib.base.router.RouterUtils;
import com.lib.base.utils.JSONUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.anchor.R;
import com.nortatec.module.anchor.view.dialogfragment.OverLiveDialogFragment;
import com.nortatec.module.anchor.view.dialogfragment.SelectAnchorDialogFragment;
import com.nortatec.module.anchor.view.fragment.AnchorPanelFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamingActivityTest {

    static String liveStatus(int liveId) throws Exception {
        String body = new String(new URL(System.getProperty("jadesocial.backend") + "api/live/detail?live_id=" + liveId).openStream().readAllBytes(), "UTF-8");
        return JSON.parseObject(body).getJSONObject("info").getJSONObject("live").getString("status");
    }

    static Fragment await(LiveStreamingActivity a, String tag) throws Exception {
        Fragment f = null;
        for (int i = 0; i < 150 && f == null; i++) {
            AppStart.run(20);
            f = a.getSupportFragmentManager().findFragmentByTag(tag);
        }
        return f;
    }

    /** The anchor waits a second, as between taps (clicks are debounced), then taps the view. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** The anchor jd10001 opens the playback live 3 of room 1, keeps the anchor on air and opens the panel. */
    static LiveStreamingActivity onAir() throws Exception {
        AppStart.backend();
        DebounceOnClickListener.lastClickTimes[0] = 0; // a fresh process
        AppUserManager.getInstance().setUserInfo(JSONUtils.parseObject("{\"uid\":10001,\"accessToken\":\"seed-token-10001\","
                + "\"xmppUsername\":\"jd10001\",\"xmppPassword\":\"pw10001\",\"name\":\"Jade\"}", AppUserInfo.class));
        NIMClient.getService(AuthService.class).login(new LoginInfo("jd10001", "pw10001"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RouterManager.initialize(RuntimeEnvironment.getApplication()); // as the splash does
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        RouterUtils.builder().navigate(RuntimeEnvironment.getApplication(), "JadeSocial://jd.anchor.goLiveStreaming?live_id=3&room_id=1");
        LiveStreamingActivity a = (LiveStreamingActivity) AppStart.next(3000);

        SelectAnchorDialogFragment select = (SelectAnchorDialogFragment) await(a, SelectAnchorDialogFragment.TAG);
        for (int i = 0; i < 100 && select.adapter == null; i++) AppStart.run(20);
        select.sureTv.performClick(); // the anchor on air stays
        tap(a.findViewById(R.id.anchor_container_layout));
        assertTrue(await(a, AnchorPanelFragment.TAG) != null);
        assertFalse(select.isAdded());
        return a;
    }

    /** The anchor goes live on the playback live 3 of room 1 (its status ends as it began) and ends it. */
    @Test
    public void anchorStartsLiveThroughBackendStreamsToPushUrlAndEndsIt() throws Exception {
        LiveStreamingActivity a = onAir();
        View tips = a.findViewById(R.id.start_live_tips_tv);
        for (int i = 0; i < 100 && tips.getVisibility() != View.GONE; i++) AppStart.run(20);
        assertEquals(View.GONE, tips.getVisibility()); // the push stand-in reported the stream started
        assertEquals("going", liveStatus(3));

        a.onBackPressed();
        OverLiveDialogFragment over = (OverLiveDialogFragment) await(a, OverLiveDialogFragment.TAG);
        tap(over.overLiveTv);
        for (int i = 0; i < 100 && !a.isFinishing(); i++) AppStart.run(20);
        assertTrue(a.isFinishing());
        assertEquals("playback", liveStatus(3));
    }

    /** A viewer's likes reach the room: the anchor's panel shows the live's new total. */
    @Test
    public void viewersLikesChangeAnchorPanelsCount() throws Exception {
        LiveStreamingActivity a = onAir();
        TextView likes = a.findViewById(R.id.live_like_num_tv);
        for (int i = 0; i < 100 && !"going".equals(liveStatus(3)); i++) AppStart.run(20);
        assertEquals("233", likes.getText().toString()); // the seed's count
        Object total = call("api/live/thumbs", "seed-token-10002", "live_id=3&chat_room_id=1001&up=5&is_jade=true");
        for (int i = 0; i < 100 && !likes.getText().toString().equals(total.toString()); i++) AppStart.run(20);
        assertEquals(total.toString(), likes.getText().toString());
        call("api/live/end", "seed-token-10001", "live_id=3"); // live 3 stays a playback for the tests after
    }
}
