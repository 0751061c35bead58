/*
 * Runs one-key login through OneKeyLoginManager and falls back to the login page route when it
 * cannot be used. onCreate clears the stored user and asks for the phone-state permission, and
 * either answer continues to startOneKeyLogin and then openOneKeyAuthPage. A token from the auth
 * page goes to quickLogin on the server, then to the IM sign-in, then to completeLogin, which
 * stores the user and leaves for the main flow or WeChat binding. Cancelling leaves through
 * exitToMain; failures either open the login page or show a failure toast.
 */
package com.nortatec.module.login.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.model.AppData;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.api.ResponseCallback;
import com.nortatec.module.login.R;
import com.nortatec.module.login.http.LoginServices;
import com.nortatec.module.login.shanyan.UiConfig;
import com.nortatec.module.login.statistics.LoginStatistics;
import com.nortatec.statistics.StatisticsManager;
import com.lib.base.bean.AppUserInfo;
import com.lib.base.jpush.JPush;
import com.lib.base.log.LogUtils;
import com.lib.base.manager.AppUserManager;
import com.lib.base.nim.IMMessageUtils;
import com.lib.base.permissions.JDPermissionUtils;
import com.lib.base.preferences.AppPreference;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterUtils;
import com.lib.base.service.MainService;
import com.lib.base.utils.JSONUtils;
import com.lib.base.utils.ToastUtils;
import com.lib.base.widget.dialog.DialogHelper;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.RouterErrorResult;
import com.xiaojinzi.component.impl.RouterResult;
import com.xiaojinzi.component.impl.service.ServiceManager;
import com.xiaojinzi.component.support.CallbackAdapter;
import com.yanzhenjie.permission.AndPermission;

import org.json.JSONObject;

/**
 * 一键登录
 */
@RouterAnno(
        desc = "一键登录页",
        path = "JDLoginQuickLoginPage"
)
public class QuickLoginActivity extends AppCompatActivity {

    /**
     * 是否清空任务栈
     */
    private boolean isCleanTask = false;

    /**
     * 加载提示
     */
    private String loadingTips = null;

    /**
     * Handle of the IM sign-in started by loginIm; onDestroy aborts it.
     */
    private AbortableFuture<LoginInfo> imLoginFuture = null;

    /**
     * 获取安装时保存的AppData
     */
    private String getSavedAppData() {
        // Returns the data field of the saved install parameters, or an empty string when nothing
        // usable was saved; loginWithToken sends it.
        String data = AppPreference.getInstance().getOpenInstallParams();
        String appData = "";
        if (!TextUtils.isEmpty(data)) {
            AppData appData1 = JSONUtils.parseObject(data, AppData.class);
            if (appData1 != null && !TextUtils.isEmpty(appData1.getData())) {
                appData = appData1.getData();
            }
        }
        return appData;
    }

    /**
     * 清除用户登录状态
     */
    private void clearUserSession() {
        // Called from onCreate so that no earlier user stays signed in while one-key login runs.
        AppUserManager.getInstance().setUserInfo(null);
        StatisticsManager.setUid(null);
    }


    /**
     * 询问权限
     */
    private void checkPermissionAndLogin() {
        // Below Android M there are no runtime permissions, so login starts at once. From M on,
        // READ_PHONE_STATE is requested, and both grant and denial continue to one-key login; the
        // rationale dialog only explains the risk of refusing.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startOneKeyLogin();
        } else {
            // 读取电话状态
            AndPermission.with(this).runtime().permission("android.permission.READ_PHONE_STATE")
                    .rationale((context, permissions, executor) -> JDPermissionUtils.showPermissionDialog(context, permissions, "一键登录需要申请\"读取电话状态\"权限，如果拒绝可能导致一键登录不可用，请允许应用获取该权限。", executor, false))
                    .onDenied(permissions -> startOneKeyLogin())
                    .onGranted(permissions -> startOneKeyLogin())
                    .start();

        }
    }

    private void startOneKeyLogin() {
        // The loading dialog stays up until this result arrives. Result 1022 moves on to
        // openOneKeyAuthPage; any other result closes the dialog and opens the login page with
        // animation 2.
        this.showLoadingDialog();
        OneKeyLoginManager.c().a((i, s) -> {
          if (i == 1022) {
              // 拉取授权页成功
              openOneKeyAuthPage();
          } else {
              // 拉取授权页异常
              dismissLoadingDialog();
              openLoginPage(2);
          }
        });
    }

    /**
     * Sets the auth page UI from UiConfig with a click callback that reports statistics, opens the
     * login page with animation 1 and closes the auth UI. Authorization is then started with two
     * callbacks.
     */
    private void openOneKeyAuthPage() {
        //设置授权页UI
        OneKeyLoginManager.c().a(UiConfig.buildUiConfig(getApplicationContext(), (context, view) -> {
            // 提交一键登录点击数据
            LoginStatistics.reportOneKeyLoginWithCode();
            // 点击后关闭该页面
            openLoginPage(1);
            finishOneKeyAuthUi();
        }));
        // 开始授权
        OneKeyLoginManager.c().a(false, (i, s) -> {
            // 关闭菊花
            dismissLoadingDialog();
            // Any code other than 1000 from the first callback sends the user to the login form
            // with animation 2.
            if (1000 != i) {
                // 切换到用户表单输入页面
                openLoginPage(2);
            }
        }, (i, s) -> {
            // The token is read from the JSON in s; a missing object or an empty token shows the
            // failure toast and no server call is made.
            if (i == 1000) {
                LoginStatistics.reportOneKeyLoginWithSelf();
                // 获取token, 用于服务端一键登录
                JSONObject data = JSONUtils.toJsonObject(s);
                if (data != null) {
                    String token = data.optString("token");
                    if (!TextUtils.isEmpty(token)) {
                        loginWithToken(token);
                    } else {
                        showQuickLoginFailed();
                    }
                } else {
                    showQuickLoginFailed();
                }
            } else if (i == 1011) {
                // 用户取消登录
                LoginStatistics.reportOneKeyLogin();
                // Cancelling leaves as a back press would, then closes the auth UI.
                exitToMain(true);
                finishOneKeyAuthUi();
            } else {
                // 未获取token
                showQuickLoginFailed();
            }
        });
    }

    private void finishOneKeyAuthUi() {
        OneKeyLoginManager.c().a();
        OneKeyLoginManager.c().b();
    }

    private void showLoadingDialog() {
        // Shows the EXTRA_DATA_TIPS text from the intent, or the default prompt when none was
        // passed.
        DialogHelper.getInstance().showLoading(this, TextUtils.isEmpty(loadingTips) ? "请先登录..." : loadingTips);
    }

    private void dismissLoadingDialog() {
        DialogHelper.getInstance().dismissLoading(this);
    }

    /**
     * 使用token登录
     */
    private void loginWithToken(String token) {
        // Sends the token with the constant 5 and the install data. A null user, a request error
        // or a business error each ends in showQuickLoginFailed. A user whose hasWechat is 0 is
        // routed to WeChat binding after sign-in.
        String appData = getSavedAppData();
        HttpManager.getInstance()
                .createRetrofit()
                .create(LoginServices.class)
                .quickLogin(token, 5, appData)
                .enqueue(new ResponseCallback<AppUserInfo>() {
                    @Override
                    public void onSuccess(String s, AppUserInfo data) {
                        if (data == null) {
                            showQuickLoginFailed();
                            return;
                        }
                        loginWithUser(data, data.getHasWechat() != 0);
                    }

                    @Override
                    public void onRequestError(String errorMessage) {
                        showQuickLoginFailed();
                    }

                    @Override
                    public void onBusinessError(int errorCode, String errorMsg) {
                        showQuickLoginFailed();
                    }
                });
    }

    private void exitToMain(boolean wechat) {
        // Only a page opened with EXTRA_IS_CLEAN_TASK, or one that has completed login, hands off
        // to MainService; otherwise it just finishes.
        if (isCleanTask) {
            MainService mainService = ServiceManager.get(MainService.class);
            if (mainService != null) {
                mainService.openPageWithFlags(this, isCleanTask, 0, wechat);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // There is no fragment stack here, so back always leaves through exitToMain with the
        // wechat flag true.
        exitToMain(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login);

        readIntent(getIntent());
        clearUserSession();

        // 权限检测
        checkPermissionAndLogin();
    }


    @Override
    public void onDestroy() {
        // Aborts a pending IM sign-in before the superclass tears the activity down.
        if (imLoginFuture != null) {
            imLoginFuture.abort(); // 关闭
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void readIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        isCleanTask = intent.getBooleanExtra("EXTRA_IS_CLEAN_TASK", false);
        // Optional text for the loading dialog; null leads showLoadingDialog to its default
        // prompt.
        loadingTips = intent.getStringExtra("EXTRA_DATA_TIPS");
    }

    /**
     * 跳转到登陆页
     */
    private void openLoginPage(final int animal) {
        // Passes on the clean-task flag and the animation choice. This page finishes when the
        // router reports any event, success or error.
        RouterUtils.builder()
                .put("EXTRA_IS_CLEAN_TASK", Boolean.valueOf(isCleanTask))
                .put("LOGIN_ANIM", Integer.valueOf(animal))
                .navigate(this, RouterConfig.Login.loginPageUrl, new CallbackAdapter() {
                    @Override
                    public void onEvent(@Nullable RouterResult response, @Nullable RouterErrorResult errorResult) {
                        super.onEvent(response, errorResult);
                        finish();
                    }
                });
    }

    /**
     * Every failed step of the token and IM path ends here with the quick-login failure toast.
     */
    private void showQuickLoginFailed() {
        OneKeyLoginManager.c().b(false);
        ToastUtils.showToastRes(R.string.login_quick_login_failed);
    }



    /**
     * 登录
     */
    private void loginIm(final AppUserInfo user, final boolean isBindWX) {
        // A null user fails before any IM call is made.
        if (user == null) {
            this.showQuickLoginFailed();
            return;
        }
        // 登录xmpp
        imLoginFuture = IMMessageUtils.login(user.getXmppUsername(), user.getXmppPassword(),
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        completeLogin(user, isBindWX);
                    }

                    @Override
                    public void onFailed(int i) {
                        LogUtils.logDebug("nim login failed code=" + i);
                        showQuickLoginFailed();
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        showQuickLoginFailed();
                    }
                });
    }

    /**
     * 完成登陆流程
     */
    private void completeLogin(AppUserInfo user, boolean isBindWX) {
        OneKeyLoginManager.c().b(false);
        // Stores the user and reports registration, the statistics uid and the push alias, then
        // forces isCleanTask true so the hand-off clears the task. With WeChat bound it goes to
        // the main flow. Otherwise it opens the binding page and finishes only if that navigation
        // fails. The auth UI is closed in both cases.
        AppUserManager.getInstance().setUserInfo(user);
        OpenInstall.reportRegister(); // 注册上报
        StatisticsManager.setUid(user.getUid() + "");
        JPush.setAlias(this);

        isCleanTask = true;
        if (isBindWX) {
            exitToMain(false);
        } else {
            RouterUtils.builder()
                    .put("EXTRA_IS_CLEAN_TASK", Boolean.valueOf(isCleanTask))
                    .navigate(this, RouterConfig.Login.bindingWechatUrl, new CallbackAdapter() {
                        @Override
                        public void onError(RouterErrorResult error) {
                            super.onError(error);
                            finish();
                        }
                    });
        }
        finishOneKeyAuthUi();
    }

    /**
     * The single entry into the IM step; the flag is true unless the server's hasWechat is 0.
     */
    private void loginWithUser(AppUserInfo user, boolean isFromWechat) {
        loginIm(user, isFromWechat);
    }
}
