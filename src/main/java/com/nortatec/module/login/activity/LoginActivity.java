/*
 * Hosts the phone-number and WeChat login flows, swapping three fragments inside one container and
 * running the network and IM steps behind them. Verify-code login and phone binding post straight
 * to LoginServices. WeChat login first gets an auth code through WechatHelper's observer, then
 * calls verifyWechat, which either logs in directly or keeps unionId and shows the binding
 * fragment. Every success goes through loginWithUser and loginIm to completeLogin, which stores
 * the user, reports statistics and leaves through exitToMain or the WeChat-binding route.
 * currentFragment tracks the visible fragment and must stay in step with the fragment manager,
 * because back handling and fillVerifyCode read it.
 */
package com.nortatec.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.model.AppData;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.login.R;
import com.nortatec.module.login.fragment.BindingPhoneNumFragment;
import com.nortatec.module.login.fragment.UserLoginFragment;
import com.nortatec.module.login.fragment.VerifyCodeFragment;
import com.nortatec.module.login.http.LoginServices;
import com.nortatec.module.login.manager.LoginCheckoutEnvManager;
import com.nortatec.statistics.StatisticsManager;
import com.lib.base.base.BaseActivity;
import com.lib.base.bean.AppUserInfo;
import com.lib.base.jpush.JPush;
import com.lib.base.log.LogUtils;
import com.lib.base.manager.AppUserManager;
import com.lib.base.nim.IMMessageUtils;
import com.lib.base.preferences.AppPreference;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterUtils;
import com.lib.base.service.MainService;
import com.lib.base.utils.JSONUtils;
import com.lib.base.utils.ToastUtils;
import com.lib.base.wechat.WechatAuthResult;
import com.lib.base.wechat.WechatHelper;
import com.lib.base.wechat.observer.WechatAuthObserver;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;
import com.xuexiang.xui.utils.StatusBarUtil;

import java.util.Observable;

/**
 * Registered with the component router; callers can pass the EXTRA_IS_CLEAN_TASK and LOGIN_ANIM
 * extras, which readIntent and applyLoginAnimation read.
 */
@RouterAnno(
        desc = "登录页",
        path = "JDLoginPage"
)
public class LoginActivity extends BaseActivity {
    /**
     * 当前跳转到的目标fragment
     */
    private Fragment currentFragment = null;

    /**
     * 是否清空任务栈
     */
    private boolean isCleanTask = false;

    /**
     * 微信注册用的临时unionid
     */
    private String unionId = null;


    /**
     * Handle of the IM sign-in started by loginIm; onDestroy aborts it so that a pending sign-in
     * is cancelled when the page is destroyed.
     */
    private AbortableFuture<LoginInfo> imLoginFuture = null;

    @Override
    public boolean isTitleBarEnabled() {
        // Turns off the BaseActivity title bar for this page.
        return false;
    }

    /**
     * 获取安装时保存的AppData
     */
    private String getSavedAppData() {
        // Parses the saved install parameters as AppData JSON and returns its data field. It
        // returns an empty string when nothing was saved, parsing gives null or the field is
        // empty. Both loginByVerifyCode and loginWithWechatCode send this value to the server.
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

    private void initCheckoutEnv() {
        // The environment switcher is attached to the same container that holds the login
        // fragments.
        ViewGroup container = findViewById(R.id.ll_login_container);
        LoginCheckoutEnvManager loginCheckoutEnvManager = new LoginCheckoutEnvManager();
        loginCheckoutEnvManager.showCheckoutEnv(this, container);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 清除用户登录状态
     */
    private void clearUserSession() {
        AppUserManager.getInstance().setUserInfo(null);
        StatisticsManager.setUid(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyLoginAnimation();

        setContentView(R.layout.activity_login_layout);
        View containerView = findViewById(R.id.ll_login_container);
        containerView.setPadding(0, StatusBarUtil.a((Context) this), 0, 0);

        // Read before any login path can run, since exitToMain decides by isCleanTask.
        readIntent(getIntent());

        // Done on every creation of the page, so a user left from an earlier session is dropped
        // before a new login starts; completeLogin sets both values again on success.
        clearUserSession(); // 清除用户的登录数据

        // currentFragment is still null here, so the login fragment is added without hiding
        // anything and becomes the bottom entry of the back stack.
        switchFragment(UserLoginFragment.TAG, null, 0); // 默认展示用户登陆页面

        initCheckoutEnv();
    }

    private void applyLoginAnimation() {
        // LOGIN_ANIM 2 picks the fade pair of animations and 1 the right-enter and left-exit pair.
        // A missing extra or any other value keeps the default transition. QuickLoginActivity
        // passes 2 when one-key login cannot be used and 1 from its auth-page click callback.
        if (getIntent() != null && getIntent().getIntExtra("LOGIN_ANIM", 0) == 2) {
            overridePendingTransition(R.anim.login_alpha_enter_anim, R.anim.login_alpha_exit_anim);
        } else if (getIntent() != null && getIntent().getIntExtra("LOGIN_ANIM", 0) == 1) {
            overridePendingTransition(R.anim.login_right_enter_anim, R.anim.login_left_exit_anim);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // wechatLogin turns test mode on. It is reset here and in exitToMain so it does not
        // outlive this page.
        WechatHelper.getInstance().setTestMode(false);
        // The observer removes itself on its first result; this covers the case where no result
        // arrived before the page closed, so the callback cannot run against a destroyed activity.
        WechatHelper.getInstance().removeAuthObserver(wechatAuthObserver);
        if (imLoginFuture != null) {
            imLoginFuture.abort(); // 关闭
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any loading dialog whenever the page leaves the foreground, for instance while
        // the WeChat app is opened for authorization.
        dismissProgressDialog();
    }

    /**
     * 启动微信登陆流程
     */
    public void wechatLogin() {
        // 检测安装
        if (!WechatHelper.getInstance().isWxAppInstalled(this)) {
            ToastUtils.showToastRes(R.string.login_uninstall_wechat);
            return;
        }

        showLoading();
        // Clears the unionid from an earlier WeChat attempt, so bindPhone does not send
        // a stale value.
        unionId = null;
        // 启动授权
        WechatHelper.getInstance().registerWxApi(this, "YOUR_WECHAT_APP_ID");
        WechatHelper.getInstance().setTestMode(true);
        // The observer is added before the request is sent, so a result cannot arrive with no
        // listener registered.
        WechatHelper.getInstance().addAuthObserver(wechatAuthObserver);
        WechatHelper.getInstance().sendAuthRequest();
    }

    /**
     * 微信认证回调
     */
    private WechatAuthObserver wechatAuthObserver = new WechatAuthObserver() {
        @Override
        public void update(Observable o, final Object arg) {
            super.update(o, arg);

            // Unregistering on the first callback means each wechatLogin call handles exactly one
            // result; a new attempt adds the observer again.
            WechatHelper.getInstance().removeAuthObserver(wechatAuthObserver);

            if (arg != null) {
                WechatAuthResult authResult = (WechatAuthResult) arg;
                // Code 1 carries the auth code in getMessage, which loginWithWechatCode exchanges
                // with the server. Codes 2 and 3 show the cancel or failure text, and showToastRes
                // also closes the dialog. Other codes are ignored.
                switch (authResult.getCode()) {
                    case 1:
                        // 微信登录接口
                        dismissProgressDialog();
                        loginWithWechatCode(authResult.getMessage());
                        break;
                    case 2:
                        showToastRes(R.string.login_wechat_auth_cancel);
                        break;
                    case 3:
                        showToastRes(R.string.login_wechat_login_failed);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back from the login fragment leaves the page through exitToMain. For the inner
        // fragments, currentFragment is first pointed at the fragment expected to show after the
        // pop, chosen by its position in getFragments, and only then does the superclass pop the
        // back stack. For example, login, then binding, then verify-code gives three fragments, so
        // back from verify-code selects index 1, the binding fragment; with only login and
        // verify-code, index 0 is chosen.
        if (currentFragment != null) {
            if (currentFragment instanceof UserLoginFragment) {
                exitToMain(true);
            } else if (currentFragment instanceof VerifyCodeFragment) {
                FragmentManager manager = getSupportFragmentManager();
                if (manager.getFragments().size() == 2) {
                    currentFragment = manager.getFragments().get(0);
                } else if (manager.getFragments().size() == 3) {
                    currentFragment = manager.getFragments().get(1);
                }
                super.onBackPressed();
            } else if (currentFragment instanceof BindingPhoneNumFragment) {
                FragmentManager manager = getSupportFragmentManager();
                currentFragment = manager.getFragments().get(0);
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 退出到主流程
     */
    private void exitToMain(boolean wechat) {
        WechatHelper.getInstance().setTestMode(false);
        // When isCleanTask is set and a MainService is registered, navigation is handed to
        // openPageWithFlags with the wechat flag. Otherwise the page just finishes.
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

    /**
     * Both toast helpers close the progress dialog first, so every error path that goes through
     * them also ends the loading state.
     */
    protected void showToastRes(@StringRes int res) {
        dismissProgressDialog();
        ToastUtils.showToastRes(res);
    }

    private void showToastMessage(String msg) {
        dismissProgressDialog();
        ToastUtils.showToast(msg);
    }

    private void readIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Defaults to false, so without the extra exitToMain only finishes the page; completeLogin
        // sets it to true after a successful login.
        this.isCleanTask = intent.getBooleanExtra("EXTRA_IS_CLEAN_TASK", false);
    }


    /**
     * 展示验证码输入框
     *
     * @param phoneNum 手机号
     * @param areaCode 区域码
     * @param from     跳转的来源页面
     */
    public void showVerifyCodeFragment(String phoneNum, int areaCode, int from) {
        // A from of 0 or 1 opens the verify-code fragment with that value passed on as its mode
        // through switchFragment's varargs; any other value does nothing.
        if (from == 0) {
            switchFragment(VerifyCodeFragment.TAG, phoneNum, areaCode, 0);
        } else if (1 == from) {
            switchFragment(VerifyCodeFragment.TAG, phoneNum, areaCode, 1);
        }

    }

    /**
     * 使用验证码进行登陆
     */
    public void bindPhone(String phoneNum, int areaCode, String code) {
        // Completes a WeChat registration. It sends the phone, code and area code together with
        // the unionId kept by loginWithWechatCode and the constant 6. On success it logs in with
        // the WeChat flag set, so completeLogin goes straight to the main flow.
        showLoading();
        HttpManager.getInstance()
                .createRetrofit()
                .create(LoginServices.class)
                .wechatLogin(phoneNum, code, String.valueOf(areaCode), 6, unionId)
                .observe(
                        this,
                        new ResponseObserver<AppUserInfo>() {
                            @Override
                            public void onSuccess(String s, AppUserInfo data) {
                                loginWithUser(data, true);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                showToastMessage(errorMessage);
                                // The error text is also given to the verify-code fragment, when
                                // it is showing, through onInputError.
                                fillVerifyCode(errorMessage);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                showToastMessage(errorMessage);
                                fillVerifyCode(errorMessage);
                            }
                        }
                );
    }

    /**
     * 使用手机号 + 验证码进行登陆
     */
    public void loginByVerifyCode(String phoneNum, int areaCode, String verifyCode) {
        // Sends the code together with the install data from getSavedAppData; a null user in a
        // successful response is shown as a failed login.
        showProgressDialog(getResources().getString(R.string.login_logging));
        String appData = getSavedAppData();

        HttpManager.getInstance()
                .createRetrofit()
                .create(LoginServices.class)
                .login(phoneNum, verifyCode, String.valueOf(areaCode), appData)
                .observe(
                        this,
                        new ResponseObserver<AppUserInfo>() {
                            @Override
                            public void onSuccess(String s, AppUserInfo data) {
                                if (data != null) {
                                    // A value of 0 routes to bindingWechatUrl in completeLogin.
                                    loginWithUser(data, data.getHasWechat() != 0);
                                } else {
                                    showToastRes(R.string.login_login_fialid);
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {
                                showToastMessage(errorMessage);
                                fillVerifyCode(errorMessage);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                showToastMessage(errorMessage);
                                fillVerifyCode(errorMessage);
                            }
                        }
                );
    }

    /**
     * 发送验证码
     */
    public void requestVerifyCode(String phoneNum, int areaCode, int from) {
        // On success, the verify-code fragment opens with the same phone, area code and from
        // value. Errors show a toast for 2000 ms and keep the current fragment.
        showLoading();
        // 发起发送验证码请求
        HttpManager.getInstance()
                .createRetrofit()
                .create(LoginServices.class)
                .sendLoginSms(phoneNum, String.valueOf(areaCode))
                .observe(
                        this,
                        new ResponseObserver<Object>() {
                            @Override
                            public void onSuccess(String s, Object data) {
                                dismissProgressDialog();
                                showVerifyCodeFragment(phoneNum, areaCode, from);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                dismissProgressDialog();
                                ToastUtils.showCustomToast(errorMessage, 2000);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                dismissProgressDialog();
                                ToastUtils.showCustomToast(errorMessage, 2000);
                            }
                        }
                );
    }

    /**
     * 微信登陆
     */
    public void loginWithWechatCode(String code) {
        showLoading();
        // 登陆安装携带数据
        String appData = getSavedAppData();
        // Exchanges the WeChat auth code for a user. A user with a bound phone logs in at once.
        // Otherwise, the returned unionid is kept for bindPhone and the binding fragment is shown,
        // whose verify code later goes through bindPhone.
        HttpManager.getInstance()
                .createRetrofit()
                .create(LoginServices.class)
                .verifyWechat(code, appData)
                .observe(
                        this,
                        new ResponseObserver<AppUserInfo>() {
                            @Override
                            public void onSuccess(String s, AppUserInfo data) {
                                if (data == null) {
                                    showToastRes(R.string.login_wechat_login_failed);
                                    return;
                                }
                                dismissProgressDialog();
                                if (data.isBindPhone()) {
                                    // 已经绑定手机号, 直接登陆
                                    loginWithUser(data, true);
                                } else {
                                    // Without a unionid the binding request would have nothing to
                                    // attach the phone to, so an empty value ends as a failure
                                    // toast.
                                    if (TextUtils.isEmpty(data.getUnionid())) {
                                        showToastRes(R.string.login_wechat_login_failed);
                                    } else {
                                        // 记录unionid用以绑定
                                        unionId = data.getUnionid();
                                        // 切换到手机号验证界面
                                        switchFragment(BindingPhoneNumFragment.TAG, null, 0, 1);
                                    }
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {
                                showToastMessage(errorMessage);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                showToastMessage(errorMessage);
                            }
                        }
                );
    }

    /**
     * Every login route passes through here. The flag later decides in completeLogin whether to go
     * to the main flow or to the WeChat-binding page.
     */
    private void loginWithUser(AppUserInfo user, boolean isFromWechat) {
        loginIm(user, isFromWechat);
    }

    /**
     * 登录
     */
    private void loginIm(final AppUserInfo user, final boolean isBindWX) {
        // A null user ends with the failure toast before any IM call is made.
        if (user == null) {
            this.showToastRes(R.string.login_login_fialid);
            return;
        }

        // Signs in to IM with the xmpp credentials from the server response. Only onSuccess moves
        // on to completeLogin; onFailed logs the code and shows a toast, and onException shows a
        // toast, leaving the user on this page.
        imLoginFuture = IMMessageUtils.login(user.getXmppUsername(), user.getXmppPassword(),
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        completeLogin(user, isBindWX);
                    }

                    @Override
                    public void onFailed(int i) {
                        LogUtils.logDebug("nim login failed code=" + i);
                        showToastRes(R.string.login_login_fialid);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        showToastRes(R.string.login_login_fialid);
                    }
                });

    }

    /**
     * 完成登陆流程
     */
    private void completeLogin(AppUserInfo user, boolean isBindWX) {
        dismissProgressDialog();

        // The user is stored, the OpenInstall registration is reported, the statistics uid is set
        // to the user's uid as text, and the push alias is set, all before the page is left.
        AppUserManager.getInstance().setUserInfo(user);
        OpenInstall.reportRegister(); // 注册上报
        StatisticsManager.setUid(user.getUid() + "");
        JPush.setAlias(this);

        // Forced to true regardless of how the page was opened, so exitToMain hands off to
        // MainService and the binding page receives EXTRA_IS_CLEAN_TASK true.
        isCleanTask = true;
        // With isBindWX false, the WeChat-binding page is opened and this activity is not finished
        // here.
        if (isBindWX) {
            exitToMain(false);
        } else {
            RouterUtils.builder()
                    .put("EXTRA_IS_CLEAN_TASK", Boolean.valueOf(isCleanTask))
                    .navigate(this, RouterConfig.Login.bindingWechatUrl);
        }
    }

    /**
     * 跳页
     *
     * @param pageName fragment的tag
     */
    public void switchFragment(String pageName, String userId, int loginToken, int... user) {
        // Skips the switch once the state has been saved, because committing a transaction after
        // that throws.
        FragmentManager manager = getSupportFragmentManager();
        if (manager == null || manager.isStateSaved()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment found by its tag is reused: the current one is hidden and the found one
        // shown, with no new back stack entry. A new fragment is added on top of the hidden
        // current one, and its tag is pushed on the back stack.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(pageName);
        if (fragment == null) {
            if (UserLoginFragment.TAG.equals(pageName)) {
                fragment = new UserLoginFragment();
            } else if (VerifyCodeFragment.TAG.equals(pageName)) {
                // The verify-code fragment needs its mode in user[0]; without it nothing is
                // switched.
                if (user == null || user.length <= 0) {
                    return;
                }
                // Here userId carries the phone number and loginToken the area code, as passed by
                // showVerifyCodeFragment.
                fragment = VerifyCodeFragment.newInstance(userId, loginToken, user[0]);
            } else if (BindingPhoneNumFragment.TAG.equals(pageName)) {
                fragment = new BindingPhoneNumFragment();
            }
            if (currentFragment == null) {
                transaction.add(R.id.ll_login_container, fragment, pageName);
            } else {
                transaction.hide(this.currentFragment).add(R.id.ll_login_container, fragment, pageName);
            }
            transaction.addToBackStack(pageName);
            transaction.commit();
        } else {
            // Selecting the fragment that is already visible does nothing.
            if (this.currentFragment == fragment) {
                return;
            }
            if (this.currentFragment != null) {
                transaction.hide(this.currentFragment);
            }
            transaction.show(fragment);
            transaction.commit();
        }
        // Reached only after a commit, so currentFragment names the fragment now showing.
        this.currentFragment = fragment;
    }

    private void fillVerifyCode(String message) {
        // Only the verify-code fragment receives the message; on any other fragment the error
        // appears only as the toast.
        if (currentFragment != null && currentFragment instanceof VerifyCodeFragment) {
            ((VerifyCodeFragment) currentFragment).onInputError(message);
        }
    }

}
