/*
 * Drives the chat's camera tool from start to finish under Robolectric. capture() starts the main
 * screen for user 10001, grants camera, audio and storage permissions, and opens the
 * customer-service chat through MessageService. It then taps the add and camera tools and returns
 * the capture activity that AppStart.next yields. The chat is kept in a field so the @After hook
 * can hand it to MessageServiceImpTest.leave. One test checks that a quick tap gives a photo that
 * lands in the agent's backend history. The other holds the button long enough to start recording,
 * then expects the recorder dropped and the preview running again.
 */
package com.nortatec.module.message.activity;

import static com.nortatec.module.home.HomeStart.until;
import static com.nortatec.module.message.service.MessageServiceImpTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lib.base.service.MessageService;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.home.HomeStart;
import com.nortatec.module.main.activity.MainActivity;
import com.nortatec.module.message.R;
import com.nortatec.module.message.service.MessageServiceImpTest;
import com.xiaojinzi.component.impl.service.ServiceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessageCaptureVideoActivityTest {

    /**
     * Set by capture() and read by logout(); it stays null if capture() fails before the chat
     * opens, a case leave handles.
     */
    MessageChatActivity chat;

    @After
    public void logout() throws InterruptedException {
        MessageServiceImpTest.leave(chat);
    }

    /** The chat's camera button opens the capture screen. */
    MessageCaptureVideoActivity capture() throws Exception {
        MainActivity main = HomeStart.main(10001);
        // Permissions are granted before any screen is opened, so the chat and capture screens
        // find them already held.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ServiceManager.get(MessageService.class).openChat(main, null);
        AppStart.next(2000); // the customer service page finds the agent
        // The previous next() consumed the customer service page; this one takes the chat activity
        // that page opens, waiting up to 3000 ms.
        chat = (MessageChatActivity) AppStart.next(3000);
        HomeStart.tap(chat.findViewById(R.id.iv_chat_add));
        HomeStart.tap(chat.findViewById(R.id.ll_chat_tool_camera));
        return (MessageCaptureVideoActivity) AppStart.next(2000);
    }

    @Test
    public void cameraFromChatOpensCaptureAndTheTakenPhotoIsSent() throws Exception {
        MessageCaptureVideoActivity capture = capture();
        assertEquals(new Point(1280, 720), capture.previewSize); // the back camera's 720p profile
        assertTrue(shadowOf(capture.camera).isPreviewing());

        long now = SystemClock.uptimeMillis(); // a short tap takes a photo
        // Down and up share the downTime now and lie 100 ms apart, below the 500 ms hold the other
        // test relies on, so the press counts as a tap.
        capture.recordButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        capture.recordButton.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.VISIBLE, capture.pictureView.getVisibility());
        capture.confirmView.performClick();
        // the chat gets the photo back and sends it: the agent's history has it as an image
        String history = "api/common/customer/msg/history?customers=jd10001&user=jd10002&limit=1&offset=0";
        // until repeats the backend query, because the photo travels back through the chat and out
        // to the backend after the click returns.
        assertTrue(until(() -> call(history, "seed-token-10002", null).toString().contains("JDSessionImage")));
        // Confirming hands the photo back to the chat, so the capture screen is expected to be
        // gone.
        assertTrue(capture.isDestroyed());
    }

    /** A hold too short for a video ends the recording, and the camera is ready again. */
    @Test
    public void shortHoldEndsTheRecording() throws Exception {
        MessageCaptureVideoActivity capture = capture();
        long now = SystemClock.uptimeMillis();
        capture.recordButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // 700 ms of main-looper time passes the 500 ms threshold with margin while the finger is
        // still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)); // recording starts after 500 ms
        assertTrue(capture.recording);
        // The up event takes the current uptime, which idleFor advanced, so the hold measures
        // about 700 ms.
        capture.recordButton.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        // Gives the release time to be handled before the recorder and preview state is checked.
        AppStart.run(100);
        assertFalse(capture.recording);
        assertNull(capture.mediaRecorder);
        assertTrue(shadowOf(capture.camera).isPreviewing());
    }
}
