/*
 * Hosts the four-page main screen: a pager of router-built fragments kept in step with a bottom
 * bar, whose selection is blocked on the fourth slot for a logged-out user. onCreate sets up IM
 * observers when logged in, the push callback and the pages. It then runs a one-shot update check
 * and home ad fetch, a device report, and a delayed notification-permission check, and onDestroy
 * releases the IM observers. Tab jumps arrive as intent extras through onNewIntent and are
 * rebroadcast on the live bus. A failed user-info check after the online-status sticky event logs
 * the user out.
 */
package com.nortatec.module.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fm.openinstall.model.AppData;
import com.nortatec.lib.jpush.JPushUtils;
import com.nortatec.lib.jpush.impl.JPushCallback;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.main.R;
import com.nortatec.module.main.bean.HomeAdsModel;
import com.nortatec.module.main.dialogfragment.HomeAdsDialogFragment;
import com.nortatec.module.main.http.MainServices;
import com.nortatec.module.main.interceptor.LiveHelperMessageInterceptor;
import com.nortatec.module.main.interceptor.OrderMessageInterceptor;
import com.nortatec.module.main.preferences.MainManagerPreference;
import com.nortatec.statistics.StatisticsManager;
import com.lib.base.adapter.CommonPagerStateAdapter;
import com.lib.base.base.Applications;
import com.lib.base.base.BaseActivity;
import com.lib.base.base.BaseFragment;
import com.lib.base.bean.AppUserInfo;
import com.lib.base.livedatabus.Event;
import com.lib.base.livedatabus.LiveBusUtils;
import com.lib.base.log.LogUtils;
import com.lib.base.manager.AppNotificationManager;
import com.lib.base.manager.AppUserManager;
import com.lib.base.nim.IMMessageUtils;
import com.lib.base.nim.observe.ReceiveMessageObserver;
import com.lib.base.preferences.AppPreference;
import com.lib.base.router.RouterUtils;
import com.lib.base.service.MessageService;
import com.lib.base.service.UpdateService;
import com.lib.base.share.ShareData;
import com.lib.base.utils.DeviceInfoUtils;
import com.lib.base.utils.IpUtils;
import com.lib.base.utils.JSONUtils;
import com.lib.base.widget.dialog.DialogHelper;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;
import com.roughike.bottombar.TabSelectionInterceptor;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;
import com.xuexiang.xui.widget.viewpager.ControlViewpager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
@RouterAnno(
        desc = "主页",
        path = "JDMainPage")
public class MainActivity extends BaseActivity implements OnTabSelectListener
        , ViewPager.OnPageChangeListener, TabSelectionInterceptor, OnTabReselectListener {

    /**
     * Null until bindViews runs inside initMainPage; f, handleNewIntent, setupViewPager and
     * getShareData check for that.
     */
    public ControlViewpager viewPager;
    public BottomBar bottomBar;
    /**
     * Pages in pager order, filled by addFragments with index 0 to 3; onPageSelected and
     * getShareData read it by the pager's current item.
     */
    public List<Fragment> fragments;
    /**
     * Created only while still null, so repeated setupViewPager calls reuse the first adapter.
     */
    public CommonPagerStateAdapter pagerAdapter;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public boolean canSwipeBack() {
        return false;
    }

    /**
     * Swaps the bar's item set later on the handler rather than at once: showStyle 0 picks
     * bottombar_tabs and any other value picks bottombar_tabs_1. Nothing happens if the bar is
     * still unbound when the posted task runs.
     */
    public void applyTabStyle(final int showStyle) {
        // 更换显示样式
        getHandler().post(() -> {
            if (bottomBar == null) {
                return;
            }
            bottomBar.setItems(showStyle == 0 ? R.xml.bottombar_tabs : R.xml.bottombar_tabs_1);
        });
    }

    /**
     * Selection interceptor: it maps newPosition through the bar to the same value f uses as a
     * page index. When that value is 3 (the slot addFragments fills with JDMineFragment) and no
     * user is logged in, it calls requireLogin(false) and returns true; otherwise it returns
     * false.
     */
    @Override
    public boolean b(int oldPosition, int newPosition) {
        boolean result = false;
        final int index = bottomBar.b(newPosition);
        if (index == 3) {
            if (!AppUserManager.getInstance().isLoggedIn()) {
                requireLogin(false);
                result = true;
            }
        }
        return result;
    }

    /**
     * Moves the pager to the page index the bar maps newPosition to. It returns early if either
     * view is unbound or the pager already shows that page, so a repeated selection does no work.
     */
    @Override
    public void f(int newPosition) {
        if (viewPager == null) {
            return;
        }
        if (bottomBar == null) {
            return;
        }
        if (bottomBar.b(newPosition) == viewPager.getCurrentItem()) {
            return;
        }
        viewPager.setCurrentItem(bottomBar.b(newPosition));
    }

    /**
     * The size check and the instanceof test mean only BaseFragment pages inside the list are
     * told. For example, position 2 with four pages reaches JDMemberFragment, provided it is a
     * BaseFragment.
     */
    @Override
    public void onPageSelected(int position) {
        if (bottomBar != null) {
            bottomBar.a(viewPager.getCurrentItem(), true);
        }
        if (fragments.size() > position && fragments.get(position) instanceof BaseFragment) {
            ((BaseFragment) fragments.get(position)).onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void h(int viewIndex) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /** 上报设备信息 */
    public final void reportDeviceInfo() {
        String openInstallAppData = getOpenInstallData();
        if (openInstallAppData == null){
            openInstallAppData = "";
        }

        // imei falls back to the raw device id before that id may be replaced by the OAID. For
        // example, an empty imei with device id D and OAID O sends imei_idfa D and device_id O.
        String deviceId = DeviceInfoUtils.getDeviceId(Applications.getAppContext());
        String imei = DeviceInfoUtils.getImei(Applications.getAppContext());
        if (TextUtils.isEmpty(imei)){
            imei = deviceId;
        }
        String oaidStr = DeviceInfoUtils.getOaid(Applications.getAppContext());
        if (!TextUtils.isEmpty(oaidStr)){
            deviceId = oaidStr;
        }

        String channel = DeviceInfoUtils.getChannel(Applications.getAppContext());
        String mobileType = DeviceInfoUtils.getDeviceBrand();
        String mobileMode = DeviceInfoUtils.getDeviceModel();
        int versionCode = DeviceInfoUtils.getVersionCode(Applications.getAppContext());
        // uid stays empty unless a user is logged in and has user info; the numeric uid is turned
        // into text by string concatenation.
        String uid = "";
        if (AppUserManager.getInstance().isLoggedIn()) {
            final AppUserInfo appUserInfo = AppUserManager.getInstance().getUserInfo();
            if (appUserInfo != null) {
                uid = "" + appUserInfo.getUid();
            }
        }

        // Falls back to the loopback address when no IP is found.
        String ip = IpUtils.getIpAddress(Applications.getAppContext());
        if (TextUtils.isEmpty(ip)){
            ip = "127.0.0.1";
        }

        // app_type, device_type 1 and position 0.0,0.0 are fixed values, sent the same on every
        // report whatever the device.
        Map<String,Object> map = new HashMap<>();
        map.put("app_type", "dbapp");
        map.put("open_install", openInstallAppData);
        map.put("channel", channel);
        map.put("device_brand", mobileType);
        map.put("device_id", deviceId);
        map.put("device_model",mobileMode);
        map.put("imei_idfa", imei);
        map.put("device_type", 1);
        map.put("ip", ip);
        map.put("position", "0.0,0.0");
        map.put("uid", uid);
        map.put("version", "" + versionCode);
        final MainServices homeService = HttpManager.getInstance().createRetrofit()
                .create(MainServices.class);

        // The call is observed against this activity's lifecycle, and all three outcomes are
        // ignored, so nothing retries a failed report here.
        homeService.reportDbAudit(map).observe(this, new ResponseObserver<String>() {

            @Override
            public void onSuccess(String msg, String data) {
            }

            @Override
            public void onFailure(int failCode, String failDesc) {
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * Handles code 101, which onCreate sends 400 ms after the screen is created.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

         if (msg.what == 101) {
            // When notifications are on, the suggested flag is cleared, so a later switch-off
            // prompts again. When they are off, the tip shows only while the flag is false, and
            // showNotificationTips sets it from either button, so the tip appears once per off
            // period.
            final boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
            if (enabled) {
                // 用户已经开启通知
                AppPreference.getInstance().setAppNotificationSuggested(false);
            } else {
                // 提示用户开启通知
                final boolean suggested = AppPreference.getInstance().isAppNotificationSuggested();
                if (!suggested) {
                    showNotificationTips();
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent == null) {
            return;
        }

        handleNewIntent(intent);
    }

    /**
     * Reads tab targets from extras that may be stored either as strings or as ints.
     */
    public final void handleNewIntent(Intent intent) {
        int mainTabIndex = -1;
        // mainTabIndex is tried as a string extra first. It falls back to the int extra when the
        // string is absent or is not a number. For example, "2" gives 2, while "x" falls through
        // to getIntExtra, which yields -1 for a string-typed extra.
        if (intent.hasExtra("mainTabIndex")){
            String mainTabIndexStr = intent.getStringExtra("mainTabIndex");
            try{
                if (null != mainTabIndexStr){
                    mainTabIndex = Integer.parseInt(mainTabIndexStr);
                }

            }catch (Exception e) {
                e.printStackTrace();
            }

            if (mainTabIndex == -1){
                mainTabIndex = intent.getIntExtra("mainTabIndex", -1);
            }

            // Only an index other than -1 that is below the pager's child count is applied. The
            // whole intent is posted on the live bus before the pager moves.
            if (mainTabIndex != -1 && viewPager != null && mainTabIndex < viewPager.getChildCount()){
                LiveBusUtils.post(new Event("EVENT_CHANGE_MAIN_TAB", intent));
                viewPager.setCurrentItem(mainTabIndex);
            }

        }

        // secondTabIndex defaults to 0. Unlike the main index, an unparseable string stays 0,
        // because the int-extra fallback runs only when the string is null.
        if (intent.hasExtra("secondTabIndex")){
            int secondTabIndex = 0;
            String secondTabIndexStr = intent.getStringExtra("secondTabIndex");
            try {
                if (null != secondTabIndexStr){
                    secondTabIndex = Integer.parseInt(secondTabIndexStr);
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            if (null == secondTabIndexStr){
                secondTabIndex = intent.getIntExtra("secondTabIndex", 0);
            }
            // -1 suppresses the event. Otherwise the pair {mainTabIndex, secondTabIndex} goes out
            // under the same event name as the intent above, and mainTabIndex may still be -1:
            // extras holding only secondTabIndex "1" post {-1, 1}.
            if (secondTabIndex == -1){
                return;
            }
            int[] mainChangeData = new int[]{mainTabIndex, secondTabIndex};
            LiveBusUtils.post(new Event("EVENT_CHANGE_MAIN_TAB", mainChangeData));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The enter transition is chosen from the launching intent before super.onCreate and
        // setContentView.
        applyEnterAnimation();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);
        // IM online-status and message observers, the order and live-helper interceptors, and the
        // unread clearing are set up only for a logged-in user. onDestroy releases them either
        // way.
        if (AppUserManager.getInstance().isLoggedIn()) {
            IMMessageUtils.observeOnlineStatus();
            ReceiveMessageObserver.getInstance().observe();
            ReceiveMessageObserver.getInstance().addInterceptors(OrderMessageInterceptor.TAG, new OrderMessageInterceptor());
            ReceiveMessageObserver.getInstance().addInterceptors(LiveHelperMessageInterceptor.TAG, new LiveHelperMessageInterceptor());
            MessageService messageService = ServiceManager.get(MessageService.class);
            if (messageService != null) {
                messageService.clearUnread();
            }
        }
        // 注册推送
        registerPush();
        // 初始化主页
        initMainPage();

        // 检测升级
        checkUpdate();

        // 启动类 Ads 页面
        handleSplashAds();

        // 主页广告提示
        fetchHomeAds();

        // 数据统计记录
        reportDeviceInfo();

        // 通知权限弹窗提示
        getHandler().sendEmptyMessageDelayed(101, 400);
    }

    @Override
    public void onBackPressed() {
        // Back press does not finish directly; it goes through confirmExit.
        confirmExit();
    }

    /**
     * Returns the data string of the stored OpenInstall params. It returns an empty string when
     * the preference is empty, when it does not parse into AppData, or when it carries no data.
     */
    public final String getOpenInstallData(){
        String openInstallData = AppPreference.getInstance().getOpenInstallParams();
        if (TextUtils.isEmpty(openInstallData)) {
            return "";
        }

        AppData appData = JSONUtils.parseObject(openInstallData, AppData.class);
        if (null == appData){
            return "";
        }

        if (TextUtils.isEmpty(appData.getData())){
            return "";
        }
        return appData.getData();
    }

    @Override
    public void onDestroy() {
        // 注销监听
        releaseMessaging();
        if (bottomBar != null) {
            bottomBar.j();
            bottomBar.i();
            bottomBar.k();
        }
        super.onDestroy();
    }

    /** 注销消息监听 */
    public final void releaseMessaging(){
        // Runs without a login check, so it also runs when onCreate skipped the observer setup.
        // removeAllInterceptors is used rather than removing the two interceptors by tag.
        IMMessageUtils.unObserveOnlineStatus();
        // 关闭监听
        ReceiveMessageObserver.getInstance().unObserve();
        ReceiveMessageObserver.getInstance().removeAllInterceptors();
        MessageService messageService = ServiceManager.get(MessageService.class);
        if (messageService != null) {
            messageService.registerMessageListeners();
        }
    }

    public final void applyEnterAnimation() {
        // EXTRA_USE_FADE takes precedence over EXTRA_USE_BACK_SLIDE; with neither extra, or with
        // no intent, the slide_in_right pair is used.
        if (getIntent() != null && getIntent().getBooleanExtra("EXTRA_USE_FADE", false)) {
            overridePendingTransition(R.anim.main_fade_in, R.anim.main_fade_out);
        } else if (getIntent() != null && getIntent().getBooleanExtra("EXTRA_USE_BACK_SLIDE", false)) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the statistics session each time the screen resumes.
        StatisticsManager.resetSession();
    }

    /**
     * 注册推送
     */
    public final void registerPush() {
        // Replaces any earlier callback on the shared JPush helper. Success and cancel post the
        // same EVENT_PUSH_ACTION, while onError treats its argument as a route and navigates to
        // it.
        JPushUtils.getInstance().setCallback(new JPushCallback() {
            @Override
            public void onSuccess() {
                LiveBusUtils.post(new Event("EVENT_PUSH_ACTION"));
            }

            @Override
            public void onCancel() {
                LiveBusUtils.post(new Event("EVENT_PUSH_ACTION"));
            }

            @Override
            public void onError(String protocol) {
                RouterUtils.builder().navigate(protocol);
            }
        });
    }

    public final void initMainPage(){
        // bindViews must run first, because setTabColors uses bottomBar without a null check and
        // setupViewPager returns early without the pager.
        bindViews();
        setTabColors();
        setupViewPager();
        // The online-status sticky event is watched only when a user is logged in at creation;
        // onStickyEvent then checks the login against the server.
        if (AppUserManager.getInstance().isLoggedIn()) {
            // 监听在线状态事件
            observeStickyEvents("EVENT_ONLINE_STATUS");
        }
    }

    /**
     * 设置按钮颜色
     */
    public final void setTabColors() {
        // One color per tab in order: the third uses main_color_BF954D and the other three use the
        // selected color.
        int[] colors = {
                getResources().getColor(R.color.main_tab_selected_color),
                getResources().getColor(R.color.main_tab_selected_color),
                getResources().getColor(R.color.main_color_BF954D),
                getResources().getColor(R.color.main_tab_selected_color)
        };
        bottomBar.setActiveTabColors(colors);
    }

    /**
     * 绑定视图
     */
    public final void bindViews() {
        viewPager = findViewById(R.id.vp_home);
        // With scrolling turned off on the pager, page changes in this class come from f and
        // handleNewIntent.
        viewPager.setNoScroll(true);
        bottomBar = findViewById(R.id.bottomBar);
        // This activity is the bar's select listener, interceptor and reselect listener, and also
        // the pager's page listener, which links the two views both ways.
        bottomBar.setOnTabSelectListener(this);
        bottomBar.setTabSelectionInterceptor(this);
        bottomBar.setOnTabReselectListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    public final void logout(String message) {
        // Acts only while a user is logged in, so a repeated call after the first logout does
        // nothing. The IM session ends before the user manager logout, and the message is passed
        // to requireLogin.
        if (AppUserManager.getInstance().isLoggedIn()) {
            IMMessageUtils.onLogout();
            AppUserManager.getInstance().logout();
            requireLogin(true, message);
        }
    }

    /**
     * 初始化adapter
     */
    public final void setupViewPager() {
        if (viewPager == null) {
            return;
        }
        if (this.fragments == null) {
            this.fragments = new ArrayList<>();
        }
        // A limit of 4 keeps all four pages alive at once.
        viewPager.setOffscreenPageLimit(4);
        // addFragments appends, so the list grows on each call, while the adapter below is created
        // only the first time.
        addFragments();
        if (pagerAdapter == null) {
            pagerAdapter = new CommonPagerStateAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * 设置显示fragment
     */
    public final void addFragments() {
        // One map is reused and its index entry is overwritten before each router lookup, giving
        // the pages indexes 0 to 3 in pager order.
        Map<String,Object> map = new HashMap<>();
        map.put("index", 0);
        fragments.add(RouterUtils.getFragment("JDHomeFragment", map));
        map.put("index", 1);
        fragments.add(RouterUtils.getFragment("JDClassifyFragment", map));
        map.put("index", 2);
        fragments.add(RouterUtils.getFragment("JDMemberFragment", map));
        map.put("index", 3);
        fragments.add(RouterUtils.getFragment("JDMineFragment", map));
    }

    public final void handleSplashAds() {
        // 检测启动页广告
        String splashAdsUrl = getIntent().getStringExtra("splashAds");
        // A non-empty splashAds extra is treated as a route and navigated to immediately.
        if (!TextUtils.isEmpty(splashAdsUrl)) {
            // 处理广告
            RouterUtils.builder().navigate(splashAdsUrl);
        }
    }

    public final void fetchHomeAds() {
        // 仅在标记需要查询时请求一次广告
        boolean isQueryHomeAds = MainManagerPreference.getInstance().isQueryAds();
        if (!isQueryHomeAds) return;
        // The flag is cleared before the request, so a failed or empty load is not retried until
        // something sets the flag again.
        MainManagerPreference.getInstance().setQueryAds(false);

        // 加载广告
        final MainServices homeService = HttpManager.getInstance().createRetrofit().create(MainServices.class);
        homeService.getHomeSpringAds().observe(this, new ResponseObserver<HomeAdsModel>() {

            @Override
            public void onSuccess(String msg, HomeAdsModel data) {
                // 显示弹窗
                showHomeAds(data);
            }

            @Override
            public void onFailure(int failCode, String failDesc) {

            }

            @Override
            public void onError(String msg) {

            }
        });

    }

    public final void showHomeAds(HomeAdsModel homeAds) {
        // The dialog is shown only for non-null data whose pic_urls is non-empty.
        if (homeAds == null) {
            return;
        }

        if (TextUtils.isEmpty(homeAds.getPic_urls())) {
            return;
        }
        if (getSupportFragmentManager() == null) {
            return;
        }
        final HomeAdsDialogFragment dialogFragment = HomeAdsDialogFragment.newInstance(homeAds);
        dialogFragment.show(getSupportFragmentManager(), HomeAdsDialogFragment.TAG);
    }

    public final void checkUpdate() {
        boolean isCheckUpdate = MainManagerPreference.getInstance().isCheckUpdate();
        if (!isCheckUpdate){
            return;
        }
        // Same one-shot pattern as fetchHomeAds: the flag is cleared before the service lookup, so
        // a missing UpdateService also uses up the check.
        MainManagerPreference.getInstance().setCheckUpdate(false);

        UpdateService updateService = ServiceManager.get(UpdateService.class);
        if (updateService == null){
            return;
        }
        updateService.checkUpdate(this, false);
    }

    @Override
    public void onStickyEvent(Event event) {
        // Passes the event to super.onEvent, then verifies the login when the online-status event
        // arrives.
        super.onEvent(event);
        if ("EVENT_ONLINE_STATUS".equals(event.getName())) {
            verifyLoginInfo();
        }
    }

    /**
     * 验证登陆信息
     */
    public final void verifyLoginInfo() {
        final MainServices homeService = HttpManager.getInstance().createRetrofit().create(MainServices.class);
        // Only onFailure logs the user out, with an expired-login message. Success and onError
        // only log, so an error reported through onError keeps the user logged in.
        homeService.getUserInfo().observe(this, new ResponseObserver<Object>() {
            @Override
            public void onSuccess(String msg, Object data) {
                LogUtils.logObject("登陆信息验证成功...");
            }

            @Override
            public void onFailure(int failCode, String failDesc) {
                LogUtils.logObject("登陆信息验证错误 --> message: " + failDesc);
                logout("登陆信息已过期");
            }

            @Override
            public void onError(String msg) {
                LogUtils.logObject("登陆信息验证失败...");
            }
        });
    }

    @Override
    public ShareData getShareData() {
        // Returns the current page's share data. It returns null when the pager is unbound, when
        // its current item is past the list, or when the page is not a BaseFragment.
        if (viewPager == null || viewPager.getCurrentItem() >= fragments.size()) {
            return null;
        }
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (!(fragment instanceof BaseFragment)) {
            return null;
        }
        return ((BaseFragment) fragment).getShareData();
    }

    /**
     * 提示用户开启通知
     */
    public final void showNotificationTips() {
        // Both buttons dismiss the dialog and set the suggested flag; only the first also opens
        // the notification settings screen.
        DialogHelper.getInstance().showMessageDialog(this, getString(R.string.prompt),
                getString(R.string.app_setting_notification_tips), getString(R.string.go_setting),
                dialog -> {
                    dialog.dismiss();
                    startActivity(AppNotificationManager.getNotificationSettingIntent(MainActivity.this));
                    // 不再提示创建通知栏
                    AppPreference.getInstance().setAppNotificationSuggested(true);
                },
                getString(R.string.no_tip),
                dialog -> {
                    dialog.dismiss();
                    // 不再提示创建通知栏
                    AppPreference.getInstance().setAppNotificationSuggested(true);
                });
    }
}
