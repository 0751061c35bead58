/*
 * Sends a picture, a video and a voice message from the customer-service chat and checks that all
 * three reach the backend in order. Setup opens the chat for user 10001 and grants audio and
 * storage permissions. It writes a zero-filled 2048-byte clip, registers its width, height and
 * duration with ShadowMediaMetadataRetriever, and places it with a generated photo in the device
 * media through DeviceMedia. sent() reads the agent's history over call() and keeps the message
 * types of rows that carry a server id. The test waits until the voice message shows up, then
 * compares the three newest types.
 */
package com.nortatec.module.message.activity;

import static com.nortatec.module.home.HomeStart.tap;
import static com.nortatec.module.message.service.MessageServiceImpTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.base.service.MessageService;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.jadesocial.DeviceMedia;
import com.nortatec.module.home.HomeStart;
import com.nortatec.module.message.R;
import com.nortatec.module.message.service.MessageServiceImpTest;
import com.xiaojinzi.component.impl.service.ServiceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageChatActivityTest {

    MessageChatActivity chat;

    @After
    public void logout() throws InterruptedException {
        MessageServiceImpTest.leave(chat);
    }

    /** The user's newest chat messages as the agent's history on the backend has them: their types. */
    static List<String> sent(int count) {
        JSONArray rows = ((JSONObject) call("api/common/customer/msg/history?customers=jd10001&user=jd10002&limit=" + count + "&offset=0",
                "seed-token-10002", null)).getJSONArray("result");
        List<String> types = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getLongValue("serverId") > 0) types.add(row.getString("msg_type")); // pushed over IM as well
        }
        return types;
    }

    @Test
    public void pictureVideoAndVoiceSentInChatReachTheBackend() throws Exception {
        ServiceManager.get(MessageService.class).openChat(HomeStart.main(10001), null);
        AppStart.next(2000);
        chat = (MessageChatActivity) AppStart.next(3000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // The bytes are all zero; the decoder values come only from the metadata registered below,
        // keyed by this exact path.
        Files.write(video.toPath(), new byte[2048]);
        // what the phone's decoder reads from the video
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // The album is seeded with just the photo and the clip, the two items picked below.
        DeviceMedia.holds(DeviceMedia.photo("bangle.jpg", Color.GREEN), video);

        // a picture and a video from the album
        tap(chat.findViewById(R.id.iv_chat_add));
        tap(chat.findViewById(R.id.ll_chat_tool_photo));
        AppStart.run(100);
        Activity album = AppStart.next(2000);
        DeviceMedia.pick(album, 2);
        AppStart.run(100); // the album closes and the chat gets the pictures

        // a voice message: the voice button, then the record button held for two seconds
        tap(chat.findViewById(R.id.iv_chat_voice));
        View record = chat.findViewById(R.id.arb_chat_voice);
        // Up to 100 rounds of 20 ms real time plus 50 ms looper time, about 7 s in all; if the
        // button never appears, the assert below fails.
        for (int i = 0; i < 100 && record.getVisibility() != View.VISIBLE; i++) { // the microphone is checked, then the button fades in
            AppStart.run(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(View.VISIBLE, record.getVisibility());
        // Between down and up both clocks must pass: looper time for the UI's timers and real time
        // for the recording dialog.
        record.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppStart.run(1100); // the dialog times the press by the wall clock
        record.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));

        assertTrue(HomeStart.until(() -> sent(3).contains("JDSessionAudio"))); // earlier tests left messages in this chat
        // Runs only after the audio is seen, so the two album items are in by then; the list must
        // match exactly, in sending order.
        assertEquals(List.of("JDSessionImage", "JDSessionVideo", "JDSessionAudio"), sent(3));
    }
}
