/*
 * Offers to bind a WeChat account to the logged-in user, with an option to skip. A debounced tap
 * on the bind button starts WeChat authorization through WechatHelper; the one-shot authObserver
 * receives the result and, on success, sends the authorization code to the server's bindWechat
 * endpoint. Skipping and a successful binding both leave through exitPage. When the launching
 * intent sets EXTRA_IS_CLEAN_TASK, back is disabled and leaving goes through MainService instead
 * of a plain finish.
 */
package com.nortatec.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.login.R;
import com.nortatec.module.login.bean.BindingWechatModel;
import com.nortatec.module.login.http.LoginServices;
import com.lib.base.base.BaseActivity;
import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.service.MainService;
import com.lib.base.utils.ToastUtils;
import com.lib.base.wechat.WechatAuthResult;
import com.lib.base.wechat.WechatHelper;
import com.lib.base.wechat.observer.WechatAuthObserver;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;
import com.xuexiang.xui.utils.StatusBarUtil;
import com.xuexiang.xui.widget.dialog.materialdialog.internal.MDButton;

import java.util.Observable;

/**
 * 描述	微信绑定的页面
 */
@RouterAnno(
        path = "JDLoginBindingWechatPage",
        desc = "绑定微信",
        interceptorNames = {"user.login"}
)
public class BindingWechatActivity extends BaseActivity implements DebounceOnClickListener {
    public TextView skipTextView = null;

    public MDButton bindingButton = null;

    // Read from EXTRA_IS_CLEAN_TASK; stays false when the intent or the extra is absent.
    public boolean cleanTask = false;

    @Override
    public boolean isTitleBarEnabled(){
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_wechat);
        findViewById(R.id.binding_root_layout).setPadding(0, StatusBarUtil.a((Context) this), 0, 0);
        // cleanTask is set here, before any click can reach exitPage.
        parseIntent(getIntent());
        findViews();
        bindListeners();
    }

    @Override
    public void onBackPressed() {
        if(!cleanTask){
            super.onBackPressed();
        }
    }

    /**
     * 解析intent
     */
    public final void parseIntent(Intent intent){
        if(intent == null)return;
        cleanTask = intent.getBooleanExtra("EXTRA_IS_CLEAN_TASK", false);
    }
    public final void findViews(){
        skipTextView = findViewById(R.id.skip_tv);
        bindingButton = findViewById(R.id.binding_btn);
    }

    public final void bindListeners(){
        skipTextView.setOnClickListener(this);
        bindingButton.setOnClickListener(this);
    }

    /**
     * 防抖后的点击事件
     *
     * @param v 点击的View
     */
    @Override
    public void doClick(View v) {
        int id = v.getId();
        if (R.id.skip_tv == id){
            exitPage();
        }else if(R.id.binding_btn == id){
            startWechatAuth();
        }
    }

    // Removes itself on the first notification so each authorization attempt is handled once;
    // startWechatAuth registers it again on the next tap.
    public WechatAuthObserver authObserver = new WechatAuthObserver() {
        @Override
        public void update(Observable o, Object data) {
            super.update(o, data);
            WechatHelper.getInstance().removeAuthObserver(authObserver);
            // For code 1 the result message carries the authorization code; a null result or any
            // code other than 1, 2 or 3 falls through without action.
            if(data != null){
                WechatAuthResult result = (WechatAuthResult)data;
                int code = result.getCode();
                switch (code){
                    case 1://成功获取授权码
                        // The dialog is closed here, but bindWechat opens a new one for the server
                        // request.
                        dismissProgressDialog();
                        bindWechat(result.getMessage());
                        break;
                    case 2://取消授权
                        showErrorRes(R.string.login_wechat_auth_cancel);
                        break;
                    case 3://授权失败
                        showErrorRes(R.string.login_wechat_binding_failed);
                        break;
                }
            }
        }
    };

    /**
     * 开始微信授权
     */
    public final void startWechatAuth(){
        // If the WeChat app is not installed, only a toast is shown and no observer is registered.
        if(WechatHelper.getInstance().isWxAppInstalled(this)){
            showLoading();
            WechatHelper.getInstance().registerWxApi(this, "YOUR_WECHAT_APP_ID");
            WechatHelper.getInstance().setTestMode(true);
            // The observer is added before sendAuthRequest, so the result cannot arrive while
            // nothing is listening.
            WechatHelper.getInstance().addAuthObserver(authObserver);
            WechatHelper.getInstance().sendAuthRequest();
        }else{
            ToastUtils.showToastRes(R.string.login_uninstall_wechat);
        }
    }

    /**
     * 直接显示错误提示
     */
    public final void showErrorRes(@StringRes int tipResId){
        dismissProgressDialog();
        ToastUtils.showToastRes(tipResId);
    }

    /**
     * 显示错误信息
     */
    public final void showErrorMessage(String message){
        dismissProgressDialog();
        if(TextUtils.isEmpty(message)){
            ToastUtils.showToastRes(R.string.login_wechat_binding_failed);
        }else{
            ToastUtils.showToast(message);
        }
    }

    /**
     * 绑定微信
     * @param code 授权码
     */
    public final void bindWechat(String code){
        if(TextUtils.isEmpty(code)){
            showErrorMessage(getResources().getString(R.string.login_wechat_binding_failed));
            return;
        }
        showLoading();
        HttpManager.getInstance().createRetrofit().create(LoginServices.class)
                .bindWechat(code)
                .observe(this, new ResponseObserver<BindingWechatModel>() {
                    @Override
                    public void onSuccess(String message, BindingWechatModel data) {
                        // Success requires the response to report isHasBinded as true; a null body
                        // or false is treated as a failure with the generic text.
                        if(data != null && data.isHasBinded()){
                            onBindingSuccess();
                        }else{
                            showErrorMessage(null);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        showErrorMessage(message);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        showErrorMessage(message);
                    }
                });
    }

    /**
     * 绑定成功
     */
    public final void onBindingSuccess(){
        dismissProgressDialog();
        ToastUtils.showToastRes(R.string.login_wechat_binding_success);
        exitPage();
    }

    /**
     * 退出页面
     */
    public final void exitPage(){
        WechatHelper.getInstance().setTestMode(false);
        if(cleanTask){
            MainService mainService = ServiceManager.get(MainService.class);
            if(mainService != null){
                mainService.openPageWithFlags(this, cleanTask, 0, false);
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    @Override
    public void onDestroy() {
        WechatHelper.getInstance().setTestMode(false);
        WechatHelper.getInstance().removeAuthObserver(authObserver);
        super.onDestroy();
    }
}
