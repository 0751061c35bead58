/*
 * Plays one live stream full screen, with swipeable pages over the video. onCreate reads a
 * LiveDetailModel from the intent, finds the views, builds a three-page ViewPager that opens on
 * the panel page, and attaches a controller whose status callbacks drive the cover image, loading
 * spinner and error dialog. Playback starts on the first onResume and is resumed on later ones;
 * onPause pauses it unless skipNextPause was called just before. The panel listener callbacks open
 * and close three dialogs, each created once and shown again later. playUrl gates every play call,
 * and videoView is released and cleared in onDestroy.
 */
package com.nortatec.module.home.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.gyf.immersionbar.ImmersionBar;
import com.nortatec.lib.jadeplayer.callback.OnPlayStatusListener;
import com.nortatec.lib.jadeplayer.component.DefPrepareView;
import com.nortatec.lib.jadeplayer.controller.JadeStandardVideoController;
import com.nortatec.module.home.R;
import com.nortatec.module.home.adapter.LivePagerAdapter;
import com.nortatec.module.home.bean.livedetail.LiveDetailModel;
import com.nortatec.module.home.listener.OnLivePanelListener;
import com.nortatec.module.home.view.dialogfragment.AnchorLeaveDialogFragment;
import com.nortatec.module.home.view.dialogfragment.LiveOverDialogFragment;
import com.nortatec.module.home.view.dialogfragment.PlayErrorDialogFragment;
import com.nortatec.module.home.view.fragment.LiveEmptyFragment;
import com.nortatec.module.home.view.fragment.LivePanelFragment;
import com.nortatec.module.home.view.fragment.RoomIntroduceFragment;
import com.lib.base.base.BaseActivity;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterUtils;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.RouterErrorResult;
import com.xiaojinzi.component.impl.RouterResult;
import com.xiaojinzi.component.support.CallbackAdapter;
import com.xuexiang.xui.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: LivePlayerActivity</p>
 * <p>Description: 直播播放页</p>
 */
@RouterAnno(
        path = "JDHomeLivePlayerPage",
        desc = "直播播放",
        interceptorNames = {
                "user.login"
        }
)
public class LivePlayerActivity extends BaseActivity implements OnLivePanelListener {

    // Released and set to null in releaseVideo; pauseVideo, resumeVideo and showCoverFrame check
    // for null before using it.
    public VideoView videoView = null;
    public ImageView coverView = null;
    public ViewPager viewPager = null;
    public SpinKitView loadingView = null;

    // Copied from the room's pull_urls; when it is null or empty, onResume, pauseVideo,
    // startPlayback and resumeVideo do nothing to the player.
    public String playUrl = null;              //直播播放的地址
    // True until startPlayback runs, so onResume calls setUrl/start once and uses resumeVideo on
    // every later resume.
    public boolean firstPlay = true;           //是否是第一次播放
    // Set by the keyboard listener through setPanelShown and read by the page change listener to
    // decide whether to hide the keyboard.
    public boolean panelShown = false;
    public List<Fragment> fragments = null;     //ViewPager的碎片集合

    public LiveDetailModel liveDetail = null;

    public RoomIntroduceFragment introFragment = null;
    public LivePanelFragment panelFragment = null;

    public PlayErrorDialogFragment playErrorDialog = null;
    public LiveOverDialogFragment liveOverDialog = null;
    public AnchorLeaveDialogFragment anchorLeaveDialog = null;

    // Set when the user chooses to wait in the error dialog. Starting at 0 makes the elapsed time
    // in onPlayPaused huge, so the first pause before any wait shows the error dialog at once.
    public long waitStartTime = 0;
    // Cleared by skipNextPause and reset to true at the end of every onPause, so one skip covers a
    // single pause only.
    public boolean pauseOnPause = true;

    // Kept in a field so onPlayStarted can cancel the same instance that onPlayPaused posted; a
    // fresh lambda could not be removed.
    private final Runnable playErrorRunnable = () -> showPlayErrorDialogStatic(LivePlayerActivity.this);

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean needsNetListener() {
        return false;
    }

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public void updateStatusBar() {

    }

    // Page 1 is the panel fragment, so this needs at least two pages. It is posted to the UI
    // thread, so it can be called from any thread.
    public void selectPanelPage() {
        if (viewPager == null) {
            return;
        }
        if (fragments == null || fragments.size() < 2) {
            return;
        }
        runOnUiThread(() -> viewPager.setCurrentItem(1));
    }

    // Passes true only when mode is 1; for example, mode 0 or 2 both report false to the panel.
    public void updatePanelMode(int mode) {
        runOnUiThread(() -> {
            if (panelFragment != null)
                panelFragment.onRoomFollowResult(mode == 1);
        });
    }

    // Must run after setContentView; setupPager and setupPlayer use the viewPager and videoView
    // found here.
    public final void initViews() {
        //获取视图
        coverView = findViewById(R.id.video_cover_iv);
        loadingView = findViewById(R.id.loading_view);

        //动画视图
        Sprite doubleBounce = SpriteFactory.create(Style.THREE_BOUNCE);
        loadingView.setIndeterminateDrawable(doubleBounce);

        // The spinner stays hidden until a pause event or onShare shows it.
        setLoadingVisible(false);

        videoView = findViewById(R.id.player_video_view);
        viewPager = findViewById(R.id.live_view_pager);
        findViewById(R.id.live_view_pager).setPadding(0, StatusBarUtil.a((Context) this), 0, 0);

        hideCover();
    }

    // Needs liveDetail from readIntentData, since both fragments are built from it. The pages are
    // 0 intro, 1 panel and 2 empty.
    public final void setupPager() {
        //构建fragments
        fragments = new ArrayList<>();

        introFragment = RoomIntroduceFragment.newInstance(liveDetail);
        panelFragment = LivePanelFragment.newInstance(liveDetail);

        fragments.add(introFragment);
        fragments.add(panelFragment);
        fragments.add(LiveEmptyFragment.newInstance());

        //设置适配器
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new LivePagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // When the user leaves the panel page while the keyboard is open, the keyboard is
                // hidden so it does not stay over other pages.
                if (position != 1
                        && isPanelShown(LivePlayerActivity.this)
                        && null != getPanelFragment(LivePlayerActivity.this)) {
                    getPanelFragment(
                            LivePlayerActivity.this
                    ).hideKeyboard();
                }
            }
        });
    }

    public void pauseVideo() {
        if (!TextUtils.isEmpty(playUrl) && videoView != null) {
            videoView.pause();
            // Called after pause, so the screenshot shows the last decoded frame under the cover.
            showCoverFrame();
        }
    }

    public final void setupPlayer() {
        //视频充满窗口
        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        // Lets playback start on mobile data without the library stopping to ask.
        VideoViewManager.instance().setPlayOnMobileNetwork(true);
        JadeStandardVideoController controller = new JadeStandardVideoController(this);
        DefPrepareView prepareView = new DefPrepareView(this);
        // Without a start button, playback starts only from code in onResume.
        prepareView.setShowStartPlayBtn(false);
        controller.addControlComponent(new IControlComponent[]{prepareView});
        videoView.setVideoController(controller);
        controller.setOnPlayStatusListener(new OnPlayStatusListener() {
            @Override
            public void onPlayStarted() {
                // A stream that starts playing cancels any error dialog still waiting to be shown.
                getHandler().removeCallbacks(playErrorRunnable);
                hideCoverOnPlayStart(LivePlayerActivity.this);
            }

            @Override
            public void onPlayPaused() {
                showCoverFromPlayer(LivePlayerActivity.this);
                setLoadingFromActivity(LivePlayerActivity.this, true);

                // For example, waitStartTime 10000 and now 11000 give 1000 ms, so the dialog is
                // posted with a 1500 ms delay and is cancelled if play starts first. At now 13000
                // the wait is 3000 ms, so it shows at once.
                long waitTime = System.currentTimeMillis() - getWaitStartTime(LivePlayerActivity.this);
                if (waitTime >= 2500L) {
                    showPlayErrorDialogStatic(LivePlayerActivity.this);
                } else {
                    getHandler().postDelayed(
                            playErrorRunnable,
                            2500L - waitTime
                    );
                }
            }

            @Override
            public void onPlayCompleted() {

            }
        });
    }

    public final void readIntentData() {
        // The key must match the one used in onNewIntent and by callers. A null model or room
        // leaves playUrl null, so nothing plays.
        liveDetail = (LiveDetailModel) getIntent().getSerializableExtra("liveDetailmodel");
        if (liveDetail != null && liveDetail.getRoom() != null) {
            playUrl = liveDetail.getRoom().getPull_urls();
        }
    }

    public final void startPlayback() {
        // Cleared before the URL check, so after the first attempt later resumes always take the
        // resume path.
        firstPlay = false;
        if (!TextUtils.isEmpty(playUrl)) {
            setLoadingVisible(false);
            videoView.setUrl(playUrl);
            videoView.start();
        }
    }

    public void resumeVideo() {
        if (!TextUtils.isEmpty(playUrl)) {
            setLoadingVisible(false);
            // Only a player that is not playing is restarted, so repeated resumes do not interrupt
            // a running stream.
            if (videoView != null && !videoView.isPlaying()) {
                videoView.replay(true);
            }
        }
    }

    public final void hideCover() {
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
    }

    // The screenshot is taken only while the cover is hidden, so a second pause keeps the first
    // frame. A null screenshot leaves the cover as it was.
    public final void showCoverFrame() {
        if (videoView != null
                && coverView.getVisibility() != View.VISIBLE) {
            Bitmap videoBmp = videoView.doScreenShot();
            if (videoBmp != null) {
                coverView.setVisibility(View.VISIBLE);
                coverView.setImageBitmap(videoBmp);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Zero resources turn off the enter transition animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_player);

        // The keyboard listener sends the open state and index to setPanelShown; ADJUST_PAN pans
        // the window instead of resizing the video.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .setOnKeyboardListener(this::setPanelShown)
                .fitsSystemWindows(false)
                .init();

        // The order matters: the fragments need liveDetail, and setupPager and setupPlayer need
        // the views found by initViews.
        readIntentData();
        initViews();
        setupPager();
        setupPlayer();
    }

    @Override
    public void onDestroy() {
        // Releases the player before super tears down the activity.
        releaseVideo();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LiveDetailModel newLiveModel = (LiveDetailModel) intent.getSerializableExtra("liveDetailmodel");
        // The same live id is ignored, and this instance keeps playing. A different id opens the
        // player route again with the new model, and this instance finishes in onEvent, which
        // receives both success and error.
        if (newLiveModel != null && !isSameLive(newLiveModel)) {
            RouterUtils.getInstance().putSerializable("liveDetailmodel", newLiveModel)
                    .navigate(this, RouterConfig.Home.homeLivePlayerUrl,
                            new CallbackAdapter() {
                                @Override
                                public void onEvent(@Nullable RouterResult result, @Nullable RouterErrorResult error) {
                                    super.onEvent(result, error);
                                    finish();
                                }
                            }
                    );
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pauseOnPause) {
            pauseVideo();
        }
        // Reset after every pause, so a skip set before this pause does not carry over to the next
        // one.
        pauseOnPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume loads the URL, and later resumes only replay when the player has
        // stopped.
        if (!TextUtils.isEmpty(playUrl)) {
            if (firstPlay) {
                startPlayback();
            } else {
                resumeVideo();
            }
        }
    }

    // Retries playback and closes all three dialogs, whichever of them is showing.
    @Override
    public void onRefresh() {
        resumeVideo();
        dismissAnchorLeaveDialog();
        dismissPlayErrorDialog();
        dismissLiveOverDialog();
    }

    @Override
    public void onClose() {
        if (introFragment != null) {
            introFragment.notifyJsInterface();
        }
    }

    @Override
    public void onIndexChanged(int index) {
        if (introFragment != null) {
            introFragment.onJsPageChanged(index);
        }
    }

    // Pauses with a cover frame, closes the error and live-over dialogs, then shows the
    // anchor-leave dialog with the spinner.
    @Override
    public void onShare() {
        pauseVideo();
        dismissPlayErrorDialog();
        dismissLiveOverDialog();

        showAnchorLeaveDialog();
        setLoadingVisible(true);
    }

    // Closes the other two dialogs and shows live-over. The player state is left as it is.
    @Override
    public void onFollow() {
        dismissAnchorLeaveDialog();
        dismissPlayErrorDialog();
        showLiveOverDialog();
    }

    public final void releaseVideo() {
        if (videoView != null) {
            // Setting the field to null afterwards turns later pause and resume calls into no-ops.
            videoView.release();
            videoView = null;
        }
    }

    public final boolean isSameLive(LiveDetailModel newLiveModel) {
        // -1 stands for a missing model or live. Example: both missing gives -1 and -1, so the
        // result is false and a new model without a live always navigates. Old 7 and new 7 give
        // true.
        int oldLiveId = -1, newLiveId = -1;

        if (liveDetail != null && liveDetail.getLive() != null) {
            oldLiveId = liveDetail.getLive().getLive_id();
        }

        if (newLiveModel != null && newLiveModel.getLive() != null) {
            newLiveId = newLiveModel.getLive().getLive_id();
        }

        return newLiveId > 0 && oldLiveId == newLiveId;
    }

    // Called by the keyboard listener and forwarded to the panel so it can switch its input mode.
    public final void setPanelShown(boolean isShown, int index) {
        panelShown = isShown;
        if (panelFragment != null) {
            panelFragment.setInputMode(isShown, index);
        }
    }

    public void skipNextPause() {
        pauseOnPause = false;
    }

    // The fragment is created once. Later calls show it again only when it has no dialog. Choosing
    // wait restarts the 2.5 s grace window and retries playback.
    public final void showPlayErrorDialog() {
        if (playErrorDialog == null) {
            playErrorDialog = PlayErrorDialogFragment.newInstance();
            playErrorDialog.show(getSupportFragmentManager(), PlayErrorDialogFragment.TAG);
            playErrorDialog.setOnWaitListener(() -> {
                waitStartTime = System.currentTimeMillis();
                resumeVideo();
            });
        } else if (playErrorDialog.getDialog() == null) {
            playErrorDialog.show(getSupportFragmentManager(), PlayErrorDialogFragment.TAG);
        }
    }

    // Dismisses the Dialog itself and keeps the fragment reference, so showPlayErrorDialog can
    // reuse it.
    public final void dismissPlayErrorDialog() {
        if (playErrorDialog != null
                && playErrorDialog.getDialog() != null
                && playErrorDialog.getDialog().isShowing()) {
            playErrorDialog.getDialog().dismiss();
        }
    }

    // Same create-once, show-again pattern as the error dialog, without a wait callback.
    public final void showLiveOverDialog() {
        if (liveOverDialog == null) {
            liveOverDialog = LiveOverDialogFragment.newInstance();
            liveOverDialog.show(getSupportFragmentManager(), LiveOverDialogFragment.TAG);
        } else if (liveOverDialog.getDialog() == null) {
            liveOverDialog.show(getSupportFragmentManager(), LiveOverDialogFragment.TAG);
        }
    }

    public final void dismissLiveOverDialog() {
        if (liveOverDialog != null
                && liveOverDialog.getDialog() != null
                && liveOverDialog.getDialog().isShowing()) {
            liveOverDialog.getDialog().dismiss();
        }
    }

    // Same create-once, show-again pattern, used by onShare.
    public final void showAnchorLeaveDialog() {
        if (anchorLeaveDialog == null) {
            anchorLeaveDialog = AnchorLeaveDialogFragment.newInstance();
            anchorLeaveDialog.show(getSupportFragmentManager(), AnchorLeaveDialogFragment.TAG);
        } else if (anchorLeaveDialog.getDialog() == null) {
            anchorLeaveDialog.show(getSupportFragmentManager(), AnchorLeaveDialogFragment.TAG);
        }
    }

    public final void dismissAnchorLeaveDialog() {
        if (anchorLeaveDialog != null
                && anchorLeaveDialog.getDialog() != null
                && anchorLeaveDialog.getDialog().isShowing()) {
            anchorLeaveDialog.getDialog().dismiss();
        }
    }

    // Uses GONE rather than INVISIBLE, so a hidden spinner takes no layout space.
    public final void setLoadingVisible(boolean isShown) {
        if (loadingView != null) {
            loadingView.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
    }

    // These static accessors let the listeners and playErrorRunnable reach the activity's fields
    // and methods through an explicit instance.
    public static boolean isPanelShown(LivePlayerActivity activity) {
        return activity.panelShown;
    }

    public static LivePanelFragment getPanelFragment(LivePlayerActivity activity) {
        return activity.panelFragment;
    }

    public static void showCoverFromPlayer(LivePlayerActivity activity) {
        activity.showCoverFrame();
    }

    public static long getWaitStartTime(LivePlayerActivity activity) {
        return activity.waitStartTime;
    }

    public static void showPlayErrorDialogStatic(LivePlayerActivity activity) {
        activity.showPlayErrorDialog();
    }

    public static void hideCoverOnPlayStart(LivePlayerActivity activity) {
        activity.hideCover();
    }

    public static void setLoadingFromActivity(LivePlayerActivity activity, boolean isShown) {
        activity.setLoadingVisible(isShown);
    }
}
