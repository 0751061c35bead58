/*
 * Wraps each subclass's content in a shared base layout, then optionally inflates a title bar from
 * a stub and adds a share view into the content container. Each setContentView overload sets the
 * base layout, places the caller's content, then inflates the title bar and builds the share view,
 * in that order, so the boolean hooks decide what appears. Sharing goes through a ShareService
 * taken from ServiceManager. onShareClicked checks login, builds a JSON payload from getShareData
 * plus the current user's avatar and name, and the ShareListener callbacks report the result.
 * Network listening, LiveBus event observation, loading dialogs and fragment showing are opt-in
 * helpers, and onDestroy releases the handler, the receiver and the static listener.
 */
package com.lib.base.base;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lib.base.R;
import com.lib.base.handler.JDHandlerInterface;
import com.lib.base.handler.JDWeakHandler;
import com.lib.base.livedatabus.Event;
import com.lib.base.livedatabus.LiveBusUtils;
import com.lib.base.manager.AppUserManager;
import com.lib.base.service.LoginService;
import com.lib.base.service.ShareService;
import com.lib.base.share.ShareData;
import com.lib.base.share.ShareListener;
import com.lib.base.utils.JSONUtils;
import com.lib.base.utils.ToastUtils;
import com.lib.base.utils.network.NetBroadcastReceiver;
import com.lib.base.utils.network.NetworkUtils;
import com.lib.base.widget.dialog.DialogHelper;
import com.xiaojinzi.component.impl.service.ServiceManager;
import com.xuexiang.xui.XUI;
import com.xuexiang.xui.utils.ActivityCollector;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.StatusBarUtil;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.Map;

/**
 * 基础Activity
 */
public class BaseActivity extends AppCompatActivity implements JDHandlerInterface, NetBroadcastReceiver.NetChangeListener, ShareListener {

    /**
     * 网络变化监听
     */
    public static NetBroadcastReceiver.NetChangeListener sNetChangeListener = null;
    /**
     * Set only by registerNetReceiver, and only on Android 7.0 or higher, so on older versions it
     * stays null and onDestroy has nothing to unregister.
     */
    public NetBroadcastReceiver netReceiver;

    /**
     * Assigned by setupTitleBar after the stub is inflated; it stays null when isTitleBarEnabled
     * returns false or the layout has no stub, which setTitleText guards against.
     */
    public TitleBar titleBar;
    public Handler handler;
    /**
     * Time in milliseconds of the last back press that confirmExit counted; 0 means none yet.
     */
    public long lastBackPressTime = 0;

    /**
     * Built lazily through ShareService in initShareView and reused by later setContentView calls;
     * null when sharing is disabled or no ShareService is registered.
     */
    public View shareView;
    /**
     * True while animateShareHint has shifted the share view sideways; hideShareHintRunnable
     * resets it.
     */
    public boolean shareHintShown = false;

    /**
     * Two-press exit: a press more than 2000 ms after the last counted one shows a toast and
     * restarts the window, and a press within it finishes. Presses at 10000 and 11500 finish;
     * presses at 10000 and 12500 toast twice, because only the toast branch updates
     * lastBackPressTime.
     */
    public void confirmExit() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showToast("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * The first call creates a JDWeakHandler bound to this activity; onDestroy clears its pending
     * work and nulls it, so a later call would create a new one.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new JDWeakHandler<>(this);
        }
        return handler;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * 内容布局资源id
     */
    @IdRes
    public int getContentLayoutId() {
        // Container that receives the caller's view from setContentView and the share view from
        // initShareView.
        return R.id.layout_content;
    }

    /**
     * 标题栏
     */
    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * 基础布局资源id
     */
    @LayoutRes
    public int getBaseLayoutId() {
        // Must contain the content container id, because setContentView adds views to it; the
        // title bar stub is optional, since inflateTitleBarStub skips a missing one.
        return R.layout.layout_base_activity;
    }

    /**
     * 标题栏占位id。如果需要自定义标题栏，请重写{@link #isTitleBarEnabled()}
     */
    @IdRes
    public int getTitleBarStubId() {
        return R.id.stub_title_bar;
    }

    /**
     * 是否固定字体缩放比例，默认固定
     *
     * @return true 字体大小不跟随系统发生变化，false 字体大小跟随系统发生变化
     */
    public boolean isFontScaleFixed() {
        return true;
    }

    /**
     * 是否允许分享，默认不允许
     */
    public boolean isShareEnabled() {
        return false;
    }

    /**
     * 获取分享数据
     */
    public Object getShareData() {
        // Return either a JSON string or a ShareData. buildShareContent returns null for any other
        // type, and onShareClicked stops when this returns null.
        return null;
    }

    /**
     * 是否启用TitleBar处理，默认启用
     */
    public boolean isTitleBarEnabled() {
        return true;

    }

    /**
     * 是否开启页面浮动阴影，默认不开启，在TitleBar启用的情况下，有效
     *
     * @return true 阴影开启 false 阴影不开启
     */
    public boolean isTitleBarElevated() {
        return false;
    }

    /**
     * 是否为亮色状态栏，默认否
     */
    public boolean isLightStatusBar() {
        return false;
    }

    /**
     * 是否使用深色标题栏，默认否
     */
    public boolean isDarkStatusBar() {
        // Chooses between the dark and light app bar layouts when the title bar stub is inflated.
        return false;
    }

    /**
     * 是否设置沉浸式状态栏，默认设置
     */
    public boolean isApplyStatusBar() {
        // Read in onCreate before super.onCreate runs.
        return true;
    }

    /**
     * 是否可侧滑返回，默认否（未接入侧滑返回）
     */
    public boolean canSwipeBack() {
        return false;
    }

    /**
     * 是否使用 EventBus，默认否（事件走 LiveEventBus，见 observeEvents）
     */
    public boolean useEventBus() {
        return false;
    }

    /**
     * 权限被拒绝：默认关闭页面
     */
    public void handlePermissionDenied() {
        finish();
    }

    /**
     * 是否为全屏模式，默认非全屏
     */
    public boolean isFullScreen() {
        // When true, updateStatusBar does nothing and setupTitleBar passes false to the title bar.
        return false;
    }

    /**
     * 是否监听网络变化，默认不监听
     */
    public boolean needsNetListener() {
        return false;
    }

    /**
     * 初始化网络变化广播
     */
    public final void registerNetListener() {
        // Guard that leaves the static listener and the receiver untouched unless the subclass
        // opts in; called from onCreate.
        if (!needsNetListener()) {
            return;
        }

        // Only one listener is held statically, so the latest opted-in activity replaces any
        // earlier one; onDestroy clears it only if it still points to this activity.
        sNetChangeListener = this;
        registerNetReceiver();
    }

    @Override
    public void onNetworkChanged(boolean isNetworkConnected) {

    }

    /**
     * 网络是否连接
     *
     * @return true：网络已连接，false：网络未连接
     */
    public boolean isNetworkConnected() {
        return NetworkUtils.isConnected(this);
    }

    /**
     * 清除屏幕常亮
     */
    public void clearKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 设置屏幕常亮
     */
    public void setKeepScreenOn() {
        // 屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        // Finishes this activity and the ones below it that share its affinity, then ends the
        // process, so no code after this call runs.
        finishAffinity();
        // 关闭app进程，释放资源
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Runs at the end of every setContentView overload, after the base layout has been set, so the
     * cached shareView goes into the newly set content container.
     */
    public final void initShareView() {
        if (!isShareEnabled()) {
            return;
        }
        // The view is built once; when ServiceManager has no ShareService, sharing stays off
        // without notice and shareView remains null.
        if (shareView == null) {
            ShareService shareService = ServiceManager.get(ShareService.class);
            if (shareService == null) {
                return;
            }
            shareView = shareService.createShareView(this);
        }
        shareView.setOnClickListener(v -> onShareClicked());
        ViewGroup root = findViewById(getContentLayoutId());
        root.addView(shareView);
    }

    /**
     * Sets the dark or light app bar layout on the stub before inflating it; a layout without the
     * stub leaves titleBar unchanged.
     */
    public final void inflateTitleBarStub() {
        ViewStub vsTitleBar = findViewById(getTitleBarStubId());
        if (vsTitleBar != null) {
            vsTitleBar.setLayoutResource(isDarkStatusBar()?R.layout.layout_appbar_dark:R.layout.layout_appbar_light);
            setupTitleBar(vsTitleBar);
        }
    }

    /**
     * Registers a CONNECTIVITY_ACTION receiver only on API 24 or higher; its only caller in this
     * class is registerNetListener, during onCreate.
     */
    public final void registerNetReceiver() {

        // Android 7.0及以上动态注册网络变化广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            netReceiver = new NetBroadcastReceiver();
            registerReceiver(netReceiver, filter);
        }
    }

    /**
     * 更新状态栏颜色
     */
    public void updateStatusBar() {
        // Full-screen pages skip status bar styling. Otherwise isLightStatusBar picks which
        // StatusBarUtil call runs, on both onResume and onPause.
        if (isFullScreen()) {
            return;
        }
        if (this.isLightStatusBar()) {
            StatusBarUtil.a(this);
        } else {
            StatusBarUtil.b(this);
        }
    }

    public void showLoading() {
        showProgressDialog(getString(R.string.loading));
    }

    /**
     * Keeps the inflated bar in titleBar and gives it a listener that calls onTitleBarBackClicked.
     * An elevation derived from 4.0F through DensityUtils is applied only when isTitleBarElevated
     * is true.
     */
    public final void setupTitleBar(ViewStub vsTitleBar) {
        TitleBar titleBar   = (TitleBar) vsTitleBar.inflate();
        this.titleBar = titleBar;
        titleBar.a(v -> onTitleBarBackClicked());
        if (isTitleBarElevated()) {
            titleBar.setElevation(DensityUtils.a(4.0F));
        }
        titleBar.a(!isFullScreen());
    }

    public void onTitleBarActionClicked() {

    }

    public void onTitleBarBackClicked() {
        finish();
    }

    /**
     * Each ShareListener callback shows a toast that names the share target, then calls
     * hideShareDialog.
     */
    @Override
    public void onCancel(String permission) {
        ToastUtils.showToast("取消分享到" + permission);
        hideShareDialog();
    };

    /**
     * 分享数据
     */
    public void onShareClicked() {
        // When the user is not logged in, asks LoginService to log in with back press allowed and
        // stops. Otherwise the share dialog opens only if a ShareService is registered.
        if (!AppUserManager.getInstance().isLoggedIn()) {
            requireLogin(false, "请先登录");
            return;
        }

        // Built before the null check below; when getShareData is null, buildShareContent returns
        // null and the check then stops with an error toast.
        String shareData = buildShareContent();
        if (getShareData() == null) {
            ToastUtils.showToast("分享错误");
            return;
        }
        ShareService shareService = ServiceManager.get(ShareService.class);
        if (shareService != null) {
            shareService.showShareDialog(getSupportFragmentManager(), shareData, this);
        }
    }

    /**
     * 构建分享内容
     */
    public final String buildShareContent() {
        // getShareData is called several times, so it should return the same object on each call.
        // A String is parsed as a JSON object, gets avatar and name entries (replacing any with
        // those keys) and is serialized again. A ShareData is changed in place with the same two
        // fields, and any other type gives null.
        if (getShareData() instanceof String) {
            Map<String, Object> map = JSONUtils.parseMap(getShareData().toString());
            map.put("avatar", AppUserManager.getInstance().getUserInfo().getAvatar());
            map.put("name", AppUserManager.getInstance().getUserInfo().getName());
            return JSONUtils.toJson(map);
        } else if (getShareData() instanceof ShareData) {
            ShareData shareData = (ShareData) getShareData();
            shareData.setAvatar(AppUserManager.getInstance().getUserInfo().getAvatar());
            shareData.setName(AppUserManager.getInstance().getUserInfo().getName());
            return JSONUtils.toJson(shareData);
        } else {
            return null;
        }
    }

    @Override
    public void onError2(String permission, Throwable error) {
        ToastUtils.showToast("分享到" + permission + "失败");
        hideShareDialog();
    }

    @Override
    public void onResult(String permission) {
        ToastUtils.showToast("分享到" + permission + "成功");
        hideShareDialog();
    }

    /**
     * 字体缩放比例固定时，恢复默认配置
     */
    @Override
    public Resources getResources() {
        // With fixed fonts and a scale other than 1, the whole configuration is reset to defaults,
        // not only fontScale. fontScale is then 1, so later calls skip the reset.
        Resources res = super.getResources();
        if (isFontScaleFixed() && res.getConfiguration().fontScale != 1) {
            //非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Returns early when the view already has the requested state. Hiding uses GONE, which
     * animateShareHint treats as "do nothing".
     */
    public void setShareViewVisible(boolean visible) {
        if (shareView == null) {
            return;
        }
        if (visible && shareView.getVisibility() == View.VISIBLE
                || !visible && shareView.getVisibility() == View.GONE) {
            return;
        }

        shareView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * When isList is true and no hint is showing, slides the share view by half its width along X;
     * a 121 px view moves to translationX 60 through integer division. When isList is false and a
     * hint is showing, schedules the slide back after 2000 ms. Any pending slide back is cancelled
     * first, so repeated calls restart the delay.
     */
    @SuppressLint("ObjectAnimatorBinding")
    public void animateShareHint(boolean isList) {
        if (shareView == null || shareView.getVisibility() == View.GONE) {
            return;
        }
        shareView.removeCallbacks(hideShareHintRunnable);
        if (isList && !shareHintShown) {
            ObjectAnimator.ofFloat(shareView, "translationX", shareView.getWidth() / 2).start();
            shareHintShown = true;
        } else if (!isList && shareHintShown) {
            shareView.postDelayed(hideShareHintRunnable, 2000);
        }
    }

    /**
     * Slides the share view back to translationX 0 and clears the flag, so the next list entry can
     * slide it out again.
     */
    public Runnable hideShareHintRunnable = () -> {
        ObjectAnimator.ofFloat(shareView, "translationX", 0).start();
        shareHintShown = false;
    };

    /**
     * The dialog's dismiss callback forwards to onDialogDismissed, which subclasses can override.
     */
    public void showProgressDialog(String s) {
        DialogHelper.getInstance().showLoading(this, dialog -> {
            onDialogDismissed();
        }, s);
    }

    public void onDialogDismissed() {
    }

    /**
     * Calls initShare on ShareService with this activity when one is registered; every
     * ShareListener callback calls it.
     */
    public final void hideShareDialog() {
        ShareService shareService = ServiceManager.get(ShareService.class);
        if (shareService != null) {
            shareService.initShare(this);
        }
    }

    public void dismissProgressDialog() {
        DialogHelper.getInstance().dismissLoading(this);
    }

    /**
     * Does nothing when no LoginService is registered; the tips are passed through unchanged.
     */
    public void requireLogin(boolean disableBackPress, String... tips) {
        LoginService loginService = ServiceManager.get(LoginService.class);
        if (loginService != null) {
            loginService.login(this, disableBackPress, tips);
        }
    }

    /**
     * Registers one observer per event name through LiveBusUtils, with this activity as owner; a
     * null array registers nothing.
     */
    public void observeEvents(String... events) {
        if (events == null) {
            return;
        }
        for (String event : events) {
            // Event values go to onEvent, other non-null values go to onObjectEvent, and null
            // values are dropped.
            LiveBusUtils.observe(event, this, o -> {
                if (o instanceof Event) {
                    onEvent((Event) o);
                } else if (o != null) {
                    onObjectEvent(o);
                }
            });
        }
    }

    public void onEvent(Event event) {
    }

    public void onObjectEvent(Object obj) {
    }

    /**
     * Same dispatch as observeEvents, but through observeSticky, with onStickyEvent and
     * onStickyObjectEvent as the targets.
     */
    public void observeStickyEvents(String... events) {
        if (events == null) {
            return;
        }
        for (String event : events) {
            LiveBusUtils.observeSticky(event, this, o -> {
                if (o instanceof Event) {
                    onStickyEvent((Event) o);
                } else if (o != null) {
                    onStickyObjectEvent(o);
                }
            });
        }
    }

    public void onStickyObjectEvent(Object obj) {
    }

    public void onStickyEvent(Event event) {
    }

    /**
     * Hands every result to ShareService after the default handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareService shareService = ServiceManager.get(ShareService.class);
        if (shareService != null) {
            shareService.handleActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //非默认值
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // XUI setup and, when isApplyStatusBar is true, the StatusBarUtil call run before
        // super.onCreate; registerNetListener and the ActivityCollector entry come after it.
        XUI.a(this);
        if (isApplyStatusBar()) {
            StatusBarUtil.c(this);
        }
        super.onCreate(savedInstanceState);
        registerNetListener();
        ActivityCollector.a(this, getClass());
    }

    @Override
    public void onDestroy() {
        // Tears down what setup created: pending handler work, the network receiver, the static
        // listener (only while it still refers to this activity) and the ActivityCollector entry.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
        if (sNetChangeListener == this) {
            sNetChangeListener = null;
        }
        ActivityCollector.a(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        updateStatusBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateStatusBar();
    }

    @Override
    public void setContentView(int layoutResId) {
        // The window content is always the base layout; layoutResId is inflated into the content
        // container, and 0 means no content layout. The title bar and share view are added
        // afterwards.
        super.setContentView(getBaseLayoutId());
        if (layoutResId != 0) {
            View.inflate(this, layoutResId, (ViewGroup) findViewById(getContentLayoutId()));
        }
        if (isTitleBarEnabled()) {
            inflateTitleBarStub();
        }
        initShareView();
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(getBaseLayoutId());
        ViewGroup root = findViewById(getContentLayoutId());
        root.addView(view);
        if (isTitleBarEnabled()) {
            inflateTitleBarStub();
        }
        initShareView();
    }

    public void setTitleText(CharSequence title) {
        if (titleBar != null) {
            titleBar.a(title);
        }
    }

    /**
     * 显示Fragment
     *
     * @param containerId
     * @param fragment
     */
    public void showFragment(@IdRes int containerId, Fragment fragment, String tag) {
        // Adds the fragment under tag if no fragment has that tag; otherwise shows the existing
        // one and ignores the passed instance. Other fragments in the container are not hidden.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment curFragment = manager.findFragmentByTag(tag);
        if (curFragment == null) {
            ft.add(containerId, fragment, tag);
        } else {
            ft.show(curFragment);
        }
        ft.commit();
    }

    @Override
    public void setContentView(@NonNull View view, ViewGroup.LayoutParams params) {
        super.setContentView(getBaseLayoutId());
        ViewGroup root = findViewById(getContentLayoutId());
        root.addView(view, params);
        if (isTitleBarEnabled()) {
            inflateTitleBarStub();
        }
        initShareView();
    }

    /**
     * TextAction whose a(View) override calls onTitleBarActionClicked on activity, so activity
     * must be assigned before that method runs.
     */
    public static class TitleBarAction extends TitleBar.TextAction {

        public BaseActivity activity;

        @Override
        public void a(View view) {
            activity.onTitleBarActionClicked();
        }
    }
}
