package com.nortatec.module.anchor.view.activity;

import static com.nortatec.module.home.HomeStart.tap;
import static com.nortatec.module.home.HomeStart.until;
import static com.nortatec.module.message.service.MessageServiceImpTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.lib.base.router.RouterUtils;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.lib.live.bean.CustomMessageBody;
import com.nortatec.module.anchor.R;
import com.nortatec.module.anchor.view.dialogfragment.OverLiveDialogFragment;
import com.nortatec.module.anchor.view.dialogfragment.SelectAnchorDialogFragment;
import com.nortatec.module.anchor.view.dialogfragment.SendProductDialogFragment;
import com.nortatec.module.anchor.view.fragment.AnchorPanelFragment;
import com.nortatec.module.home.HomeStart;
import com.nortatec.module.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamingActivityTest {

    static String liveStatus(int liveId) throws Exception {
        String body = new String(new URL(System.getProperty("jadesocial.backend") + "api/live/detail?live_id=" + liveId).openStream().readAllBytes(), "UTF-8");
        return JSON.parseObject(body).getJSONObject("info").getJSONObject("live").getString("status");
    }

    static Fragment await(LiveStreamingActivity a, String tag) throws Exception {
        until(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The anchor jd10001 opens the playback live 3 of room 1, keeps the anchor on air and opens the panel. */
    static LiveStreamingActivity onAir() throws Exception {
        MainActivity main = HomeStart.main(10001);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RouterUtils.builder().navigate(main, "JadeSocial://jd.anchor.goLiveStreaming?live_id=3&room_id=1");
        LiveStreamingActivity a = (LiveStreamingActivity) AppStart.next(3000);

        SelectAnchorDialogFragment select = (SelectAnchorDialogFragment) await(a, SelectAnchorDialogFragment.TAG);
        until(() -> select.adapter != null);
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
        until(() -> tips.getVisibility() == View.GONE);
        assertEquals(View.GONE, tips.getVisibility()); // the push stand-in reported the stream started
        assertEquals("going", liveStatus(3));

        a.onBackPressed();
        OverLiveDialogFragment over = (OverLiveDialogFragment) await(a, OverLiveDialogFragment.TAG);
        tap(over.overLiveTv);
        assertTrue(until(a::isFinishing));
        assertEquals("playback", liveStatus(3));
    }

    /** On air, the anchor offers goods to a chat row's viewer; an offer that failed can be sent again. */
    @Test
    public void failedOfferToViewerCanBeSentAgain() throws Exception {
        LiveStreamingActivity a = onAir();
        until(() -> a.findViewById(R.id.start_live_tips_tv).getVisibility() == View.GONE);
        CustomMessageBody row = new CustomMessageBody();
        row.setUserCode("jd99999"); // no such viewer
        a.onCustomMessage(row);
        SendProductDialogFragment offer = (SendProductDialogFragment) await(a, SendProductDialogFragment.TAG);
        offer.productNameEt.setText("bangle");
        offer.productPriceEt.setText("12800");
        tap(offer.sendProductTv);
        assertTrue(until(() -> offer.canSend));
        offer.messageBody.setUserCode("jd10002");
        tap(offer.sendProductTv);
        assertTrue(until(() -> !offer.isAdded()));
        call("api/live/end", "seed-token-10001", "live_id=3"); // live 3 stays a playback for the tests after
    }

    /** A viewer's likes reach the room: the anchor's panel shows the live's new total. */
    @Test
    public void viewersLikesChangeAnchorPanelsCount() throws Exception {
        LiveStreamingActivity a = onAir();
        TextView likes = a.findViewById(R.id.live_like_num_tv);
        for (int i = 0; i < 100 && !"going".equals(liveStatus(3)); i++) AppStart.run(20);
        assertEquals("233", likes.getText().toString()); // the seed's count
        Object total = call("api/live/thumbs", "seed-token-10002", "live_id=3&chat_room_id=1001&up=5&is_jade=true");
        until(() -> likes.getText().toString().equals(total.toString()));
        assertEquals(total.toString(), likes.getText().toString());
        call("api/live/end", "seed-token-10001", "live_id=3"); // live 3 stays a playback for the tests after
    }
}
