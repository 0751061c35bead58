/*
 * Shows either a first-run guide or a splash image with an optional skip countdown, then routes to
 * the main page and finishes. onCreate sets update and ad-query flags, logs the start, loads
 * cached splash ad parameters, chooses guide or splash, initializes the IM SDK, router and
 * OpenInstall, starts the countdown and starts the picture check service. On the splash path
 * navigation happens through navigateToMain, either after at least 500 ms of display, when the
 * countdown ends, when the user taps skip, or when the image is tapped during the countdown, which
 * also passes the ad's redirect URL. OpenInstall install and wake-up data are stored as JSON in
 * AppPreference.
 */
package com.nortatec.module.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.nortatec.module.main.R;
import com.nortatec.module.main.fragment.GuideFragment;
import com.nortatec.module.main.preferences.MainManagerPreference;
import com.nortatec.module.main.splash.SplashAdsBean;
import com.nortatec.module.main.splash.SplashAdsParams;
import com.nortatec.module.main.splash.SplashPicCheckService;
import com.nortatec.module.main.splash.SplashUtil;
import com.nortatec.module.main.statistics.MainStatistics;
import com.lib.base.base.BaseActivity;
import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.nim.NimKit;
import com.lib.base.nim.custom.CustomAttachParser;
import com.lib.base.preferences.AppPreference;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterManager;
import com.lib.base.router.RouterUtils;
import com.lib.base.utils.DeviceInfoUtils;
import com.lib.base.utils.JSONUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.xiaojinzi.component.impl.RouterErrorResult;
import com.xiaojinzi.component.impl.RouterResult;
import com.xiaojinzi.component.support.CallbackAdapter;
import com.xuexiang.xui.utils.keybord.KeyboardUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity implements DebounceOnClickListener {

    public ImageView splashView = null;
    public TextView countDownView = null;

    /**
     * Latest OpenInstall data serialized to JSON, written by either listener and also persisted
     * through AppPreference.setOpenInstallParams.
     */
    public String appDataJson = null;

    /**
     * Set by showSplashOrGuide from AppPreference.isFirstRun; while true the guide is shown,
     * navigateToMainWithDelay returns without navigating, and the back key is handled normally.
     */
    public boolean firstLaunch = true;
    /**
     * Time the splash image was shown, in milliseconds since the epoch; navigateToMainWithDelay
     * measures the 500 ms minimum from here. It stays 0 on first launch.
     */
    public long startTime = 0;
    /**
     * Ad redirect URL, set only when the splash image is tapped while the countdown is visible,
     * and sent to the main page as the "splashAds" extra; null otherwise.
     */
    public String redirectUrl = null;

    /**
     * Pending one-shot delay before navigation; onDestroy disposes it so navigateToMain cannot
     * fire after the activity is gone.
     */
    public Disposable timerDisposable = null;

    /**
     * Subscription of the skip countdown, captured in onSubscribe so that skipAd and onDestroy can
     * stop it.
     */
    public Disposable countDownDisposable = null;

    /**
     * Receives wake-up data for the launching intent from initOpenInstall and for later intents
     * from onNewIntent; a missing channel is filled from DeviceInfoUtils before the JSON is saved,
     * and null data is ignored.
     */
    public AppWakeUpAdapter wakeUpListener = new AppWakeUpAdapter() {

        @Override
        public void onWakeUp(AppData appData) {
            if (appData == null) {
                return;
            }
            if (TextUtils.isEmpty(appData.getChannel())) {
                appData.setChannel(DeviceInfoUtils.getChannel(SplashActivity.this));
            }
            appDataJson = JSONUtils.toJson(appData);
            AppPreference.getInstance().setOpenInstallParams(appDataJson);
        }

    };

    /**
     * Same handling as wakeUpListener, for the install data requested once in initOpenInstall.
     */
    public AppInstallAdapter installListener = new AppInstallAdapter() {
        @Override
        public void onInstall(AppData appData) {
            if (appData == null) {
                return;
            }
            if (TextUtils.isEmpty(appData.getChannel())) {
                appData.setChannel(DeviceInfoUtils.getChannel(SplashActivity.this));
            }
            appDataJson = JSONUtils.toJson(appData);
            AppPreference.getInstance().setOpenInstallParams(appDataJson);
        }
    };

    @Override
    public boolean isApplyStatusBar() {
        return false;
    }

    @Override
    public void doClick(View view) {
        int id = view.getId();
        // A tap on the image may open the ad's target; a tap on the countdown text skips straight
        // to the main page.
        if (id == R.id.splash_iv) {
            onSplashClicked();
        } else if (id == R.id.splash_count_down_tv) {
            skipAd();
        }
    }

    public final void startPicCheckService() {
        Intent intent = new Intent(this, SplashPicCheckService.class);
        startService(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set on the window before super.onCreate and setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Order matters below: bindViews must come before showSplashOrGuide and startCountDown,
        // which use the views, and initSplashAdsParams must fill SplashAdsParams before those two
        // read it.
        setContentView(R.layout.activity_splash_layout);
        //设置可以进行版本升级检测
        MainManagerPreference.getInstance().setCheckUpdate(true);
        //设置可以进行广告内容查询
        MainManagerPreference.getInstance().setQueryAds(true);
        //记录启动数据
        MainStatistics.logStartPage();
        // 绑定View
        bindViews();
        // 初始化启动页广告相关参数
        initSplashAdsParams();
        // 显示启动页或引导页
        showSplashOrGuide();
        // 初始化IM服务，主进程注册自定义消息附件解析器
        initNim();
        // 初始化路由对象
        initRouter();
        // 初始化OpenInstall
        initOpenInstall();
        // 开始启动页广告倒计时
        startCountDown();
        // 启动启动页图片校验服务
        startPicCheckService();
    }

    @Override
    public void onDestroy() {
        // 移除OpenInstall
        wakeUpListener = null;
        installListener = null;
        // 移除启动页定时器
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            // Disposing cancels a navigateToMain still waiting on the 500 ms minimum delay.
            timerDisposable.dispose();
            timerDisposable = null;
        }
        // 移除启动页广告倒计时定时器
        disposeCountDown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the splash showing, the key event reaches super only when
        // KeyboardUtils.onDisableBackKeyDown returns true, and the result is true only if both
        // return true; on first launch every key goes straight to super.
        if (!firstLaunch) {
            //启动页显示时，禁用返回键
            return KeyboardUtils.onDisableBackKeyDown(keyCode) && super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to this existing instance may carry new wake-up data, so it is
        // passed to OpenInstall again.
        OpenInstall.getWakeUp(intent, wakeUpListener);
    }

    public final void disposeCountDown() {
        // Nulling the field after disposal makes later calls from skipAd or onDestroy do nothing.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
    }

    public final void skipAd() {
        // Stopping the countdown first keeps its onComplete from calling skipAd and navigating a
        // second time after a user tap.
        disposeCountDown();
        countDownView.setVisibility(View.GONE);
        navigateToMain();
    }

    public void navigateToMain() {
        // The main page gets a fade flag and the redirect URL, which may be null; finish runs in
        // onEvent, which receives both the success and the error result, so the splash closes
        // either way.
        RouterUtils.builder().put("EXTRA_USE_FADE", true)
                .put("splashAds", redirectUrl)
                .navigate(SplashActivity.this, RouterConfig.Main.mainPageUrl, new CallbackAdapter() {
                    @Override
                    public void onEvent(@Nullable RouterResult routerResult, @Nullable RouterErrorResult routerErrorResult) {
                        super.onEvent(routerResult, routerErrorResult);
                        finish();
                    }
                });
    }

    public final void navigateToMainWithDelay() {
        if (firstLaunch) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Example: shown 200 ms ago gives delayTime 200 and a timer of 500 - 200 = 300 ms; shown
        // 700 ms ago navigates at once.
        long delayTime = currentTime - startTime;
        if (delayTime >= 500L) {
            //延时完毕，跳转主页
            navigateToMain();
            return;
        }
        delayTime = 500L - delayTime;
        // The wait runs on the io scheduler and navigation is observed on the main thread, where
        // UI work must happen.
        timerDisposable = Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> navigateToMain());
    }

    public final void initRouter() {
        RouterManager.initialize(this);
    }

    public final void startCountDown() {
        // An enabled flag, a missing cached bean or a count of zero or less all skip the countdown
        // and use only the minimum-delay path.
        if (SplashAdsParams.getInstance().isEnabled()) {
            navigateToMainWithDelay();
            return;
        }
        SplashAdsBean splashAdsBean = SplashAdsParams.getInstance().getBean();
        if (splashAdsBean == null) {
            navigateToMainWithDelay();
            return;
        }
        int countDownSeconds = splashAdsBean.getCount_down();
        // Negative counts are clamped to zero, and zero means no countdown is shown.
        if (countDownSeconds < 0) {
            countDownSeconds = 0;
        }
        if (countDownSeconds == 0) {
            navigateToMainWithDelay();
            return;
        }
        countDownView.setVisibility(View.VISIBLE);
        final int totalSeconds = countDownSeconds;
        // intervalRange emits 0 to N one second apart, starting at once, and the map turns them
        // into N down to 0; for count_down 3 the text shows 3, 2, 1, 0 over three seconds, then
        // onComplete calls skipAd.
        Observable.intervalRange(0L,
                countDownSeconds + 1,
                0,
                1,
                TimeUnit.SECONDS)
                .map(aLong -> totalSeconds - aLong.intValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countDownDisposable = d;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        countDownView.setText(getString(R.string.main_splash_skip_time, integer));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the countdown falls back to the minimum-delay path instead of
                        // leaving the screen stuck.
                        navigateToMainWithDelay();
                    }

                    @Override
                    public void onComplete() {
                        skipAd();
                    }
                });
    }

    public final void onSplashClicked() {
        // Taps act only when a cached ad bean is in use and the countdown is on screen; then its
        // redirect URL is kept for the main page.
        if (SplashAdsParams.getInstance().isEnabled()) {
            return;
        }
        SplashAdsBean splashAdsBean = SplashAdsParams.getInstance().getBean();
        if (splashAdsBean == null) {
            return;
        }
        if (countDownView.isShown()) {
            redirectUrl = splashAdsBean.getRedirect_url();
            skipAd();
        }
    }

    public final void bindViews() {
        RelativeLayout layout = findViewById(R.id.root_layout);
        splashView = findViewById(R.id.splash_iv);
        countDownView = findViewById(R.id.splash_count_down_tv);
        // Hidden until startCountDown decides to show it.
        countDownView.setVisibility(View.GONE);
        splashView.setOnClickListener(this);
        countDownView.setOnClickListener(this);
    }


    public final void showSplashOrGuide() {
        // The first-run flag is read and then cleared, so the next start shows the splash instead
        // of the guide.
        firstLaunch = AppPreference.getInstance().isFirstRun();
        if (firstLaunch) {
            splashView.setVisibility(View.GONE);
            AppPreference.getInstance().setFirstRun(false);
            GuideFragment fragment = new GuideFragment();
            showFragment(R.id.frame_layout, fragment, GuideFragment.TAG);
        } else {
            splashView.setVisibility(View.VISIBLE);
            // Starts the clock for the 500 ms minimum splash display.
            startTime = System.currentTimeMillis();
            String picPath = SplashAdsParams.getInstance().getPicPath();
            // The default background is used when the ad flag is enabled or no picture path is
            // cached; otherwise Glide loads the cached file.
            if (SplashAdsParams.getInstance().isEnabled() || TextUtils.isEmpty(picPath)) {
                splashView.setBackgroundResource(R.drawable.xui_config_bg_splash);
            } else {
                Glide.with(SplashActivity.this).load(Uri.fromFile(new File(picPath))).into(splashView);
            }
        }
    }

    public final void initSplashAdsParams() {
        SplashAdsParams splashAdsParams = SplashAdsParams.getInstance();
        // Parameters are cleared on each start; the cached bean and picture path are restored,
        // with the enabled flag false, only when SplashUtil reports that no new download is
        // needed.
        splashAdsParams.clear();
        if (!SplashUtil.shouldDownloadPic(getApplicationContext())) {
            //不需要重新下载启动页图片时，使用本地缓存的启动页广告参数和图片
            splashAdsParams.setEnabled(false);
            splashAdsParams.setBean(SplashUtil.getSplashAdsBean());
            splashAdsParams.setPicPath(SplashUtil.getSavedPicPath());
        }
    }

    public final void initNim() {
        NimKit.initSdk();
        //主进程注册自定义消息附件解析器
        if (NIMUtil.isMainProcess(getApplicationContext())) {
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        }
    }

    public final void initOpenInstall() {
        // Install data is requested once here; wake-up data is read from the launching intent, and
        // onNewIntent repeats that for later intents.
        OpenInstall.getInstall(installListener);
        OpenInstall.getWakeUp(getIntent(), wakeUpListener);
    }
}
