/*
 * Plays live 1 as a viewer or as the service account and checks the player end to end. The checks
 * cover stream playback, chat through IM room 1001, following, muting and unmuting a viewer, and
 * the anchor's leave, return and end notices. Room messages are injected with NimServer.pushRoom,
 * whose boolean result shows whether the sender may still speak. Dialogs sit in two fragment
 * managers, the screen's and the panel fragment's child manager, so each lookup must use the
 * matching one.
 */
package com.nortatec.module.home.view.activity;

import static com.nortatec.module.home.HomeStart.tap;
import static com.nortatec.module.home.HomeStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.nortatec.module.classify.fragment.ClassifyFragmentTest;
import com.nortatec.module.home.HomeStart;
import com.nortatec.module.home.R;
import com.nortatec.module.home.view.dialogfragment.AnchorLeaveDialogFragment;
import com.nortatec.module.home.view.dialogfragment.ForbidListDialogFragment;
import com.nortatec.module.home.view.dialogfragment.ForbidSpeakDialogFragment;
import com.nortatec.module.home.view.dialogfragment.LiveOverDialogFragment;
import com.nortatec.module.home.view.dialogfragment.ServiceChoiceDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerActivityTest {

    /** A viewer's chat message as the room delivers it (see the backend's /api/live/sendmsg). */
    static final String VIEWER = "{\"type\":\"groupchat\",\"content\":\"便宜点\",\"username\":\"Jade\",\"userId\":\"10001\","
            + "\"msgSource\":0,\"msgSendSource\":1,\"userCode\":\"jd10001\"}";

    static LivePlayerActivity watch(int uid) throws Exception {
        // The screen the detail page leads to for live 1 is expected to be the player; any other
        // screen fails this cast.
        return (LivePlayerActivity) HomeStart.open(HomeStart.main(uid), 1);
    }

    static String chat(Activity player) {
        // Rows are joined with newlines, so contains matches any attached row while endsWith
        // checks only the last one.
        return String.join("\n", ClassifyFragmentTest.texts(player.findViewById(R.id.live_chat_rv)));
    }

    static Dialog dialog(FragmentManager fragments, String tag) {
        // Throws a NullPointerException when no fragment carries the tag, which is why callers
        // first wait for it with until.
        return ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void liveStreamPlaysAndChatGoesThroughRoom() throws Exception {
        LivePlayerActivity player = watch(10001);
        assertTrue(until(() -> player.videoView.isPlaying()));
        ((TextView) player.findViewById(R.id.live_chat_edit)).setText("这只手镯多少钱");
        tap(player.findViewById(R.id.live_send_tv));
        assertTrue(until(() -> chat(player).contains("Jade 这只手镯多少钱")));
        // Sent as the service account jd10002 with msgSource 1, and the player labels that sender
        // 客服 rather than the username Service.
        assertTrue(NimServer.pushRoom("1001", "jd10002", MsgTypeEnum.text,
                "{\"type\":\"groupchat\",\"content\":\"欢迎光临\",\"username\":\"Service\",\"msgSource\":1}", null));
        assertTrue(until(() -> chat(player).contains("客服 欢迎光临")));
    }

    @Test
    public void followHidesButtonAndRoomStaysFollowed() throws Exception {
        LivePlayerActivity player = watch(10002);
        View follow = player.findViewById(R.id.attention_tv);
        assertEquals(View.VISIBLE, follow.getVisibility());
        tap(follow);
        assertTrue(until(() -> follow.getVisibility() == View.GONE));
        assertEquals(player.getString(R.string.home_live_attention_success), ShadowToast.getTextOfLatestToast());
        // Reopening live 1 fetches the room again, and its is_follow flag shows the follow was
        // stored, not only hidden on screen.
        assertTrue(((LivePlayerActivity) HomeStart.open(player, 1)).liveDetail.getRoom().isIs_follow());
    }

    @Test
    public void serviceAccountMutesViewerFromChatThenLiftsIt() throws Exception {
        LivePlayerActivity player = watch(10002);
        NimServer.pushRoom("1001", "jd10001", MsgTypeEnum.text, VIEWER, null);
        RecyclerView list = player.findViewById(R.id.live_chat_rv);
        assertTrue(until(() -> chat(player).endsWith("Jade 便宜点")));
        // The account watching is the service user, so tapping the newest row's text opens the
        // service choice dialog in the panel's child manager.
        tap(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chat_msg_tv));
        FragmentManager panel = player.panelFragment.getChildFragmentManager();
        assertTrue(until(() -> panel.findFragmentByTag(ServiceChoiceDialogFragment.TAG) != null));
        tap(dialog(panel, ServiceChoiceDialogFragment.TAG).findViewById(R.id.forbid_layout));
        FragmentManager screen = player.getSupportFragmentManager();
        assertTrue(until(() -> screen.findFragmentByTag(ForbidSpeakDialogFragment.TAG) != null));
        tap(dialog(screen, ForbidSpeakDialogFragment.TAG).findViewById(R.id.forbid_speak_sure_tv));
        assertTrue(until(() -> player.getString(R.string.live_forbid_success).equals(ShadowToast.getTextOfLatestToast())));
        // false means the room now refuses jd10001's message after the mute.
        assertFalse(NimServer.pushRoom("1001", "jd10001", MsgTypeEnum.text, VIEWER, null));

        tap(player.findViewById(R.id.forbid_tv));
        assertTrue(until(() -> panel.findFragmentByTag(ForbidListDialogFragment.TAG) != null));
        RecyclerView muted = dialog(panel, ForbidListDialogFragment.TAG).findViewById(R.id.forbid_list_rv);
        assertTrue(until(() -> muted.getChildCount() == 1));
        tap(muted.getChildAt(0).findViewById(R.id.cancel_forbid_tv));
        // The adapter count dropping to 0 shows the only muted viewer was removed; the same push
        // is then accepted again.
        assertTrue(until(() -> muted.getAdapter().getItemCount() == 0));
        assertEquals(player.getString(R.string.live_cancel_forbid_success), ShadowToast.getTextOfLatestToast());
        assertTrue(NimServer.pushRoom("1001", "jd10001", MsgTypeEnum.text, VIEWER, null));
    }

    static boolean showing(FragmentManager fragments, String tag) {
        DialogFragment dialog = (DialogFragment) fragments.findFragmentByTag(tag);
        // A fragment found by its tag may not yet have created or shown its dialog, so each step
        // is checked before isShowing.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    @Test
    public void anchorLeavingComingBackAndEndingAreShown() throws Exception {
        LivePlayerActivity player = watch(10001);
        FragmentManager screen = player.getSupportFragmentManager();
        // liveExist shows the leave dialog and the loading view. liveStart then hides the dialog
        // and playback resumes, and liveEnd shows LiveOverDialogFragment.
        NimServer.pushRoom("1001", "jd10001", MsgTypeEnum.text, "{\"type\":\"liveExist\"}", null);
        assertTrue(until(() -> showing(screen, AnchorLeaveDialogFragment.TAG)));
        assertEquals(View.VISIBLE, player.findViewById(R.id.loading_view).getVisibility());
        NimServer.pushRoom("1001", "jd10001", MsgTypeEnum.text, "{\"type\":\"liveStart\"}", null);
        assertTrue(until(() -> !showing(screen, AnchorLeaveDialogFragment.TAG) && player.videoView.isPlaying()));
        NimServer.pushRoom("1001", "jd10001", MsgTypeEnum.text, "{\"type\":\"liveEnd\"}", null);
        assertTrue(until(() -> showing(screen, LiveOverDialogFragment.TAG)));
    }
}
