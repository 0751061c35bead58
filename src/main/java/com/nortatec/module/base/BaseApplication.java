package com.nortatec.module.base;

import com.lib.base.base.Applications;
import com.lib.base.bean.AppUserInfo;
import com.lib.base.constants.Constants;
import com.lib.base.http.Urls;
import com.lib.base.jpush.JPush;
import com.lib.base.log.LogManager;
import com.lib.base.manager.AppUserManager;
import com.lib.base.nim.IMMessageUtils;
import com.lib.base.refresh.JDRefreshHeader;
import com.lib.base.service.MessageService;
import com.lib.base.store.StorageUtil;
import com.lib.base.utils.DeviceInfoUtils;
import com.lib.base.wechat.WechatConstant;
import com.lib.base.wechat.WechatHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.nortatec.lib.network.HttpOptions;
import com.nortatec.statistics.StatisticsManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.impl.application.ModuleManager;
import com.xiaojinzi.component.impl.service.ServiceManager;

/**
 * Application base: sets up the network, the router with every module, logging, statistics, the
 * IM client and the default refresh header and footer, in that order, before any screen starts.
 */
public class BaseApplication extends Applications {

    @Override
    public void onCreate() {
        super.onCreate();
        // Constants reads the environment from AppPreference, so Urls is touched only from here on.
        LogManager.getInstance().init(!Constants.isRelease);
        HttpOptions.getInstance().setBaseUrl(Urls.apiBaseUrl);
        HttpOptions.getInstance().addDomain("statistics", Urls.trackerBaseUrl);
        HttpOptions.getInstance().addDomain("actreport", Urls.trackerBaseUrl);

        Component.init(this);
        ModuleManager.getInstance().registerArr("main", "login", "home", "classify", "member", "mine",
                "message", "share", "pay", "update", "anchor", "html");
        // WXEntryActivity hands WeChat's answers to this API, also when no login screen registered it
        WechatHelper.getInstance().registerWxApi(this, WechatConstant.REAL_APP_ID);

        StatisticsManager.init(this, "android");
        StatisticsManager.setDeviceId(DeviceInfoUtils.getDeviceId(this));
        initNim();
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new JDRefreshHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    /**
     * The IM client is configured here (an SDK rule); SplashActivity starts it through NimKit. A
     * logged-in user logs in again on start.
     */
    public final void initNim() {
        SDKOptions options = new SDKOptions();
        options.sdkStorageRootPath = StorageUtil.getNimDirectory();
        MessageService messageService = ServiceManager.get(MessageService.class);
        if (messageService != null) {
            options.messageNotifierCustomization = messageService.getNotifierCustomization();
            options.statusBarNotificationConfig = new StatusBarNotificationConfig();
            options.statusBarNotificationConfig.notificationEntrance = messageService.getNotificationActivity();
        }
        LoginInfo loginInfo = null;
        AppUserInfo userInfo = AppUserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            loginInfo = new LoginInfo(userInfo.getXmppUsername(), userInfo.getXmppPassword());
            JPush.setAlias(this);
            IMMessageUtils.setupAfterLogin();
        }
        NIMClient.config(this, loginInfo, options);
    }
}
