/*
 * Runs the anchor's live broadcast. Once permissions are granted it opens the camera preview; a
 * tap on the container then starts a ten-second countdown, loads the live details, calls the
 * start-live API and pushes the stream from a background thread. The streaming SDK reports
 * progress through handleMessage, which sets mIsStarted, hides the tips and sets up the chat room.
 * The panel fragment drives camera, audio, beauty, anchor switching and product screenshots
 * through the OnAnchorPanelListener methods, which act only while mIsStarted is true, and
 * onDestroy tears down the capture object according to how far it got.
 */
package com.nortatec.module.anchor.view.activity;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import live.streaming.click.LiveStreamingClickListener;

import com.nortatec.lib.live.bean.CustomMessageBody;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.anchor.R;
import com.nortatec.module.anchor.bean.LiveDetailModel;
import com.nortatec.module.anchor.http.AnchorServices;
import com.nortatec.module.anchor.listener.OnAnchorPanelListener;
import com.nortatec.module.anchor.view.dialogfragment.OverLiveDialogFragment;
import com.nortatec.module.anchor.view.dialogfragment.SelectAnchorDialogFragment;
import com.nortatec.module.anchor.view.dialogfragment.SendProductDialogFragment;
import com.nortatec.module.anchor.view.fragment.AnchorPanelFragment;
import com.lib.base.base.BaseActivity;
import com.lib.base.permissions.JDPermissionUtils;
import com.lib.base.utils.ToastUtils;
import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.LSMediaCapture.lsMessageHandler;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xuexiang.xui.utils.StatusBarUtil;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Reached through the router with the "user.login" interceptor; expects "live_id" and "room_id"
 * intent extras.
 */
@RouterAnno(path ="JDAnchorLiveStreamingPage", desc ="主播直播间", interceptorNames = "user.login")
public class LiveStreamingActivity extends BaseActivity implements lsMessageHandler, OnAnchorPanelListener {

    private TextView mStartLiveTipsView = null;

    private NeteaseView mMediaView = null;
    private lsMediaCapture mMediaCapture = null;
    private lsMediaCapture.LiveStreamingPara mLiveStreamingPara = null;

    private boolean mIsFrontCam = true;
    private boolean mIsFilterOn = false;
    private VideoEffect.FilterType mFilterType = VideoEffect.FilterType.whiten;

    private String mPushUrl = null;
    /**
     * Set by SDK message 24 and cleared by message 25 or in releaseActivityData; gates
     * pause/resume handling, back navigation and every panel action.
     */
    private boolean mIsStarted = false;
    /**
     * Result of the last initLiveStream call; releaseActivityData uses it to decide whether a
     * capture object without a successful init still needs uninit.
     */
    private boolean mIsInitialed = false;
    /**
     * Set once the preview starts in initMediaCapture; tells releaseActivityData to stop and
     * destroy the preview.
     */
    private boolean mIsCapturing = false;
    /**
     * Set when ending the live, so onPause neither backgrounds the encoder nor reports status
     * while the activity finishes.
     */
    private boolean mLogoutCalled = false;
    /**
     * Pending background start; while it is not disposed, further start requests are ignored.
     */
    private Disposable liveDisposable = null;
    /**
     * While this countdown is active, container taps and new countdowns are ignored.
     */
    private Disposable countDownDisposable = null;

    private String mLiveId = null;
    private String mRoomId = null;
    private String mChatRoomId = null;

    private AnchorPanelFragment mAnchorPanelFragment = null;
    /**
     * Starts true, and true means audio is sent: toggleAudio resumes audio when the flag becomes
     * true and pauses it when it becomes false.
     */
    private boolean isMuteOn = true;
    /**
     * Latest custom message, waiting for the SDK's screenshot callback; read in
     * sendProductScreenshot.
     */
    private CustomMessageBody mCustomMessageBody = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_streaming);
        initData();
        initViews();
        bindClickEvent();
        // The permission check comes last because its grant path starts the preview and reads the
        // views, flags and room id set up above.
        checkPermission();
    }

    private void initData() {
        mIsFrontCam = true;
        mIsFilterOn = false;
        mIsStarted = false;
        mLogoutCalled = false;
        mLiveId = getIntent().getStringExtra("live_id");
        mRoomId = getIntent().getStringExtra("room_id");
    }

    private void initViews() {
        mStartLiveTipsView = findViewById(R.id.start_live_tips_tv);
        mMediaView = findViewById(R.id.netease_view);

        View containerView = findViewById(R.id.anchor_container_layout);
        containerView.setPadding(0, StatusBarUtil.a((Context) this), 0, 0);
    }

    private void bindClickEvent() {
        LiveStreamingClickListener clickListener = new LiveStreamingClickListener(this);
        findViewById(R.id.anchor_container_layout).setOnClickListener(clickListener);
    }

    public void onContainerClick(View view) {
        // 提示已隐藏时不再处理点击
        if (mStartLiveTipsView.getVisibility() == View.GONE) {
            return;
        }

        // A running countdown means a start is already under way.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            return;
        }

        // No panel yet means the detail and start-live calls have not both succeeded, so the full
        // start path runs; once a panel exists, only the stream push is retried.
        if (mAnchorPanelFragment == null) {
            startCountDown();
            getLiveDetail();
        } else {
            startLiveStreaming();
        }

    }

    private void startCountDown() {
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            return;
        }

        // Emits 0 to 10, one per second, starting immediately; the map turns these into 10, 9,
        // ..., 0, so eleven tips appear over ten seconds.
        Observable.intervalRange(0, 11, 0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long time) {
                        return (int) (10 - time);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept from onSubscribe so the guards and disposeCountDownDisposable can
                        // see and stop it.
                        countDownDisposable = d;
                    }

                    @Override
                    public void onNext(Integer time) {
                        String timeTips = getString(R.string.anchor_count_down_tips, time);
                        showTips(timeTips);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void disposeLiveDisposable() {
        if (liveDisposable != null && !liveDisposable.isDisposed()) {
            liveDisposable.dispose();
            liveDisposable = null;
        }
    }

    private void disposeCountDownDisposable() {
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
    }

    @Override
    public boolean needsNetListener() {
        return false;
    }

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    /**
     * Without a live id nothing is requested and no failure tips are shown.
     */
    private void getLiveDetail() {
        if (TextUtils.isEmpty(mLiveId)) {
            return;
        }
        HttpManager.getInstance().createRetrofit().create(AnchorServices.class).getLiveDetail(mLiveId).observe(this, new ResponseObserver<LiveDetailModel>() {
            @Override
            public void onSuccess(String method, LiveDetailModel data) {
                super.onSuccess(method, data);

                if (data != null) {
                    // A room with a non-empty push URL is required; anything else counts as a
                    // failed start.
                    if (data.getRoom() != null && !TextUtils.isEmpty(data.getRoom().getPush_urls())) {
                        onStartLiveStreaming(data);
                    } else {
                        onStartLiveFailed();
                    }
                } else {
                    onStartLiveFailed();
                }

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                onStartLiveFailed();
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                onStartLiveFailed();
            }
        });
    }

    private void onStartLiveStreaming(LiveDetailModel detailModel) {
        HttpManager.getInstance().createRetrofit().create(AnchorServices.class).startLive(mLiveId).observe(this, new ResponseObserver<String>() {
            @Override
            public void onSuccess(String method, String data) {
                super.onSuccess(method, data);
                // Both fields are set before startLiveStreaming because startLiveStream reads
                // mPushUrl and reportAnchorAction needs mChatRoomId.
                mChatRoomId = detailModel.getRoom().getChat_room_id();
                mPushUrl = detailModel.getRoom().getPush_urls();
                showAnchorPanel(detailModel);
                startLiveStreaming();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                onStartLiveFailed();
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                onStartLiveFailed();
            }
        });
    }

    private void showAnchorPanel(LiveDetailModel detailModel) {
        // The fragment is created once and reused; its existence later routes container taps to
        // the retry branch.
        if (mAnchorPanelFragment == null) {
            mAnchorPanelFragment = AnchorPanelFragment.newInstance(detailModel, mIsFilterOn);
        }
        showFragment(R.id.anchor_container_layout, mAnchorPanelFragment, AnchorPanelFragment.TAG);
    }

    private void startLiveStreaming() {
        // Ignores requests while streaming or while a previous start is still pending.
        if (mIsStarted) {
            return;
        }
        if (liveDisposable != null && !liveDisposable.isDisposed()) {
            return;
        }
        // startLiveStream runs on a new thread and only its boolean result returns to the main
        // thread, where false shows a toast; the stream actually starting is signalled later by
        // SDK message 24.
        liveDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(startLiveStream());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isSuccess) {
                if (!isSuccess) {
                    ToastUtils.showToastRes(R.string.anchor_open_live_failed);
                }
            }
        });
    }

    private void onStartLiveFailed() {
        ToastUtils.showToastRes(R.string.anchor_live_start_failed);
        // Stops the countdown so its ticks cannot overwrite the retry tips, which stay visible so
        // the next container tap retries.
        disposeCountDownDisposable();
        String tips = getResources().getString(R.string.anchor_retry_start_live);
        showTips(tips);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMediaCapture != null && mIsStarted) {
            mMediaCapture.resumeVideoEncode();
            // Reports status 2 on return, while onPause reports 1; both are skipped until a chat
            // room id exists.
            reportAnchorAction(2);
        }
    }

    @Override
    public void onPause() {
        // Skipped after stopLive so ending the live does not background the encoder.
        if (mMediaCapture != null && !mLogoutCalled && mIsStarted) {
            mMediaCapture.backgroundVideoEncode();
            reportAnchorAction(1);
        }
        super.onPause();
    }

    private void checkPermission() {
        // Below Android 6 permissions are granted at install, so capture starts at once; otherwise
        // storage, camera and audio must all be granted, or the activity finishes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startCapture();
        } else {
            AndPermission.with(this).runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .rationale((context, permissionList, executor) -> JDPermissionUtils.showPermissionDialog(context, permissionList, "允许所申请权限，才能使用此功能!", executor))
                    .onGranted(permissionList -> {
                        startCapture();
                    }).onDenied(permissionList -> {
                finish();
            }).start();
        }
    }

    private void startCapture() {
        initMediaCapture();
        // The first anchor picker opens with firstOpen true and type 1; later switches through
        // requestSelectAnchor use false and 0.
        showSelectAnchorDialog(true, 1);
    }

    private void initMediaCapture() {
        lsMediaCapture.LsMediaCapturePara para = new lsMediaCapture.LsMediaCapturePara();
        para.setContext(getApplicationContext());
        // Registers this activity as the SDK handler, so all SDK progress arrives in
        // handleMessage.
        para.setMessageHandler(this);
        para.setLogLevel(lsLogUtil.LogLevel.ERROR); //设置日志输出等级
        para.setUploadLog(true);
        mMediaCapture = new lsMediaCapture(para);

        // Stream settings are only stored here; startLiveStream later passes them with the push
        // URL to initLiveStream.
        mLiveStreamingPara = new lsMediaCapture.LiveStreamingPara();
        mLiveStreamingPara.setStreamType(lsMediaCapture.StreamType.AV);
        mLiveStreamingPara.setFormatType(lsMediaCapture.FormatType.RTMP);
        mLiveStreamingPara.setRecordPath(null);
        mLiveStreamingPara.setQosOn(true);

        lsMediaCapture.VideoQuality videoQuality = lsMediaCapture.VideoQuality.SUPER;
        // The preview starts now, before any push URL exists.
        mMediaCapture.startVideoPreview(mMediaView, false, mIsFrontCam, videoQuality, true);
        mIsCapturing = true;

        mMediaCapture.setBeautyLevel(5);
        mMediaCapture.setFilterStrength(0.5f);
        // mIsFilterOn is false after initData, so the preview starts with no filter, while beauty
        // level and filter strength are set regardless.
        if (mIsFilterOn) {
            mMediaCapture.setFilterType(mFilterType);
        }
    }

    private void showSelectAnchorDialog(boolean firstOpen, int type) {
        // Without a room id no picker is shown.
        if (TextUtils.isEmpty(mRoomId)) {
            return;
        }
        SelectAnchorDialogFragment dialogFragment = SelectAnchorDialogFragment.newInstance(mRoomId, firstOpen, type);
        dialogFragment.show(getSupportFragmentManager(), SelectAnchorDialogFragment.TAG);
    }

    @Override
    public void onBackPressed() {
        // While streaming, back opens the dialog to end the live or switch anchor instead of
        // leaving.
        if (mIsStarted) {
            showOverLiveDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showOverLiveDialog() {
        OverLiveDialogFragment fragment = OverLiveDialogFragment.newInstance();
        fragment.show(getSupportFragmentManager(), OverLiveDialogFragment.TAG);
        fragment.setOnOverLiveListener(new OverLiveDialogFragment.OnOverLiveListener() {
            @Override
            public void onSwitchAnchor() {
                requestSelectAnchor();
            }

            @Override
            public void onOverLive() {
                stopLive();
            }
        });
    }

    private void stopLive() {
        // Set first so onPause during finishing skips backgrounding and reporting.
        mLogoutCalled = true;
        HttpManager.getInstance().createRetrofit().create(AnchorServices.class).endLive(mLiveId).observe(this, new ResponseObserver<String>() {
            @Override
            public void onSuccess(String method, String data) {
                // Every outcome finishes the activity; onDestroy then stops the stream and
                // releases the capture object.
                finish();
            }

            @Override
            public void onError(String msg) {
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
                finish();
            }
        });
    }

    @Override
    public void requestSelectAnchor() {
        if (mMediaCapture != null && mIsStarted) {
            showSelectAnchorDialog(false, 0);
        }
    }

    @Override
    public void toggleAudio() {
        if (mMediaCapture != null && mIsStarted) {
            // From the initial true, the first call makes it false and pauses audio; a second call
            // restores true and resumes it.
            isMuteOn = !isMuteOn;
            if (isMuteOn) {
                mMediaCapture.resumeAudioLiveStream();
            } else {
                mMediaCapture.pauseAudioLiveStream();
            }
            if (mAnchorPanelFragment != null) {
                mAnchorPanelFragment.setMuteIcon(isMuteOn);
            }
        }
    }

    @Override
    public void switchCamera() {
        if (mMediaCapture != null && mIsStarted) {
            mMediaCapture.switchCamera();
        }
    }

    @Override
    public void toggleBeauty() {
        if (mMediaCapture != null && mIsStarted) {
            mIsFilterOn = !mIsFilterOn;
            // On applies the stored whiten filter and off sets none; the panel icon mirrors the
            // new state.
            mMediaCapture.setFilterType(mIsFilterOn ? mFilterType : VideoEffect.FilterType.none);
            if (mAnchorPanelFragment != null) {
                mAnchorPanelFragment.setEffectIcon(mIsFilterOn);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Subscriptions are disposed before the release so their callbacks no longer reach this
        // activity.
        disposeLiveDisposable();
        disposeCountDownDisposable();
        releaseActivityData();
        super.onDestroy();
    }

    /**
     * Synchronized with startLiveStream so teardown cannot interleave with a background init and
     * start. The branches cover three cases in order: streaming started, preview only, or a
     * capture object whose init did not succeed.
     */
    private synchronized void releaseActivityData() {
        if (mMediaCapture != null && mIsStarted) {
            stopLiveStreaming();
            if (mIsCapturing) {
                mMediaCapture.stopVideoPreview();
                resetLiveState();
                mMediaCapture.destroyVideoPreview();
            }
            mMediaCapture.uninitLsMediaCapture(false);
            mMediaCapture = null;
        } else if (mMediaCapture != null && mIsCapturing) {
            mMediaCapture.stopVideoPreview();
            resetLiveState();
            mMediaCapture.destroyVideoPreview();
            mMediaCapture.uninitLsMediaCapture(true);
            mMediaCapture = null;
        } else if (mMediaCapture != null && !mIsInitialed) {
            mMediaCapture.uninitLsMediaCapture(true);
        }

        if (mIsStarted) {
            mIsStarted = false;
        }

    }

    @Override
    public void handleMessage(int msg, Object val) {
        // 直播 SDK 回调的消息码
        switch (msg) {
            // Codes 0, 1 and 2 share one error toast.
            case 0:
            case 1:
            case 2:
                ToastUtils.showToast("初始化直播出错，正在退出当前界面");
                break;
            case 8:
                // Stops the push and shows failure tips; visible tips let container taps act
                // again.
                stopLiveStreaming();
                showTips(getString(R.string.anchor_live_failed_tips));
                break;
            case 12:
                ToastUtils.showToast("无法开启；录音，可能没有相关的权限");
                break;
            case 24:
                // 推流已开始
                mIsStarted = true;
                // Ends the countdown, hides the tips so container taps are ignored from now on,
                // lets the panel set up its chat room and reports status 2.
                disposeCountDownDisposable();
                mStartLiveTipsView.setVisibility(View.GONE);
                if (mAnchorPanelFragment != null) {
                    mAnchorPanelFragment.ensureChatRoom();
                }
                reportAnchorAction(2);
                break;
            case 25: {
                mIsStarted = false;
            }
            break;
            case 37:
                // 截屏完成
                sendProductScreenshot((Bitmap) val);
                break;
            default:
                break;
        }
    }

    private void stopLiveStreaming() {
        if (mMediaCapture != null) {
            mMediaCapture.stopLiveStreaming();
        }
    }

    private void resetLiveState() {
    }

    /**
     * Returns true only when initLiveStream succeeds and streaming is started, and false when the
     * capture object is already gone; the init result is kept in mIsInitialed for
     * releaseActivityData.
     */
    private synchronized boolean startLiveStream() {
        if (mMediaCapture == null) {
            return false;
        }
        mIsInitialed = mMediaCapture.initLiveStream(mLiveStreamingPara, mPushUrl);
        if (mMediaCapture != null && mIsInitialed) {
            mMediaCapture.startLiveStreaming();
            return true;
        }
        return mIsInitialed;
    }

    private void reportAnchorAction(int status) {
        // mChatRoomId is set only after the start-live call succeeds, so earlier reports are
        // skipped; responses are ignored.
        if (TextUtils.isEmpty(mChatRoomId)) {
            return;
        }
        HttpManager.getInstance().createRetrofit().create(AnchorServices.class).sendAnchorAction(status, mChatRoomId).observe(this, new ResponseObserver<String>() {
            @Override
            public void onSuccess(String method, String data) {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    private void showTips(String tips) {
        // Making the tips visible is also what lets onContainerClick act again.
        mStartLiveTipsView.setVisibility(View.VISIBLE);
        mStartLiveTipsView.setText(tips);
    }

    private void sendProductScreenshot(Bitmap val) {
        // Needs a bitmap, a live id and a pending message with a user code; otherwise the
        // screenshot is dropped.
        if (val != null && !TextUtils.isEmpty(mLiveId) && mCustomMessageBody != null
                && !TextUtils.isEmpty(mCustomMessageBody.getUserCode())) {
            SendProductDialogFragment dialogFragment = SendProductDialogFragment.newInstance(mCustomMessageBody, mLiveId, val);
            dialogFragment.show(getSupportFragmentManager(), SendProductDialogFragment.TAG);
        }
    }

    @Override
    public void onCustomMessage(CustomMessageBody customMessageBody) {
        if (mMediaCapture != null && mIsStarted) {
            // Stored before enabling the screenshot because the bitmap arrives later through
            // handleMessage code 37; a newer message overwrites a pending one.
            mCustomMessageBody = customMessageBody;
            mMediaCapture.enableScreenShot();
        }
    }
}
