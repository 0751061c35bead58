/*
 * Login screen that collects a phone number and area code and forwards them to the hosting
 * LoginActivity to request a login code with flag 0. It also offers WeChat login, a close button
 * and a linked user agreement. Setup runs in two steps: onViewCreated binds views, click listeners
 * and text watchers, then onActivityCreated sets the "+86" label, dims the button and builds the
 * agreement text. On first entry, as tracked by LoginManagerPreference, submitting shows a consent
 * dialog; agreeing clears that flag and sends the request, so later submits go straight through.
 * Some clicks are reported to LoginStatistics.
 */
package com.nortatec.module.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.nortatec.module.login.R;
import com.nortatec.module.login.activity.AreaCodeActivity;
import com.nortatec.module.login.activity.LoginActivity;
import com.nortatec.module.login.preferences.LoginManagerPreference;
import com.nortatec.module.login.statistics.LoginStatistics;
import com.nortatec.module.login.widget.TextWatcherWrapper;
import com.lib.base.base.BaseFragment;
import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterUtils;
import com.lib.base.utils.SpannableUtils;
import com.lib.base.utils.StringUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.internal.MDButton;
import com.xuexiang.xui.widget.dialogfragment.IDialog;
import com.xuexiang.xui.widget.dialogfragment.XDialog;

import java.util.Locale;

/**
 * 用户登录Fragment
 */
public class UserLoginFragment extends BaseFragment implements DebounceOnClickListener {

    public static final String TAG = UserLoginFragment.class.getSimpleName();

    public ImageView closeButton = null;
    public MDButton verifyCodeButton = null;
    public EditText phoneNumberEdit = null;
    public TextView areaCodeView = null;
    public TextView privacyView = null;
    public TextView wechatLoginView = null;

    /**
     * Area code forwarded with the phone; it is 86 until a picker result replaces it.
     */
    public int areaCode = 86;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDefaultState();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setClickListeners();
        addTextWatchers();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the area code unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }


        // Only results for request code 100, the code used in doClick, that carry the area code
        // extra are applied; the new "+N" label triggers the length watcher.
        if (requestCode == 100 && data != null && data.hasExtra("EXTRA_DATA_AREA_CODE")) {
            areaCode = data.getIntExtra("EXTRA_DATA_AREA_CODE", areaCode);
            areaCodeView.setText(String.format(Locale.ROOT, "+%d", areaCode));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_login_layout;
    }

    /**
     * 设置监听器
     */
    public final void setClickListeners() {
        // All four views share this fragment as their listener, and doClick tells them apart by
        // view id.
        closeButton.setOnClickListener(this);
        verifyCodeButton.setOnClickListener(this);
        areaCodeView.setOnClickListener(this);
        wechatLoginView.setOnClickListener(this);
    }

    /**
     * 初始化用户协议文本
     */
    public final void initPrivacyText() {
        // The clause string is both the format argument of the full sentence and the piece to make
        // clickable, so it is sure to appear inside the text that buildClickableString receives.
        String clickableText = getString(R.string.login_clause_privacy);
        String privacyText = getString(R.string.login_agree_explain, clickableText);

        SpannableString spannableString = SpannableUtils.buildClickableString(privacyText, clickableText,
                ContextCompat.getColor(getContext(), R.color.login_ffcc2200_color), v -> {

                    //跳转隐私协议网页
                    RouterUtils.builder().openHtml(getHostActivity(), RouterConfig.Html.agreementUrl);
                    // Only taps on this link are reported; the link in the consent dialog reports
                    // nothing.
                    LoginStatistics.reportClickUserProtocol();

                });

        privacyView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass touches to its clickable spans, so
        // the link would not respond.
        privacyView.setMovementMethod(LinkMovementMethod.getInstance());
        //去除点击后文字的背景色
        privacyView.setHighlightColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
    }

    /**
     * 添加手机输入框监听
     */
    public final void addTextWatchers() {
        phoneNumberEdit.addTextChangedListener(new TextWatcherWrapper() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the background follows the field's emptiness; the button stays clickable,
                // which is why submitPhone rechecks for an empty number.
                updateVerifyButton(s.length() != 0);
            }
        });

        // 国家地区代码变化, 调整手机号码输入框位数
        areaCodeView.addTextChangedListener(new TextWatcherWrapper() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Exact match on the label: "+86" limits the number to 11 characters and anything
                // else to 20. setFilters replaces every earlier input filter on the field.
                if ("+86".equals(editable.toString())) {
                    phoneNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                } else {
                    phoneNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                }
            }
        });
    }

    /**
     * 更新验证码按钮背景
     *
     * @param isEnabled 是否可用
     */
    public final void updateVerifyButton(boolean isEnabled) {
        int resId = isEnabled ? R.drawable.login_bg_ffcc2200_corners_25_icon : R.drawable.login_bg_80cc2200_corners_25_icon;
        verifyCodeButton.setBackgroundResource(resId);
    }

    @Override
    public void doClick(View view) {
        int id = view.getId();
        if (R.id.close_iv == id) {
            getActivity().onBackPressed();
        } else if (R.id.area_code_tv == id) {
            Intent intent = new Intent(getActivity(), AreaCodeActivity.class);
            intent.putExtra("EXTRA_DATA_AREA_CODE", areaCodeView.getText().toString());
            // The current label, for example "+86", is sent as a String extra; the picked code
            // comes back through onActivityResult with request code 100.
            startActivityForResult(intent, 100);
        } else if (R.id.verify_code_btn == id) {
            submitPhone();
        } else if (R.id.wechat_login_tv == id) {
            onWechatLogin();
        }
    }

    /**
     * 将手机号交给LoginActivity获取验证码
     */
    public final void submitPhone() {
        // With no host activity nothing can be forwarded, so the tap is dropped.
        if (getActivity() == null) {
            return;
        }

        String phone = phoneNumberEdit.getText().toString().trim();
        // Trimmed empty input is ignored because the dimmed button still reacts to taps.
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        //首次进入会有隐私协议弹窗
        boolean firstEntry = LoginManagerPreference.getInstance().getFirstEntry();
        // On first entry nothing is sent yet; the dialog's agree button sends the request instead.
        // The verification-code click statistic is reported only on the else branch.
        if (firstEntry) {
            showAffirmDialog(phone);
        } else {
            ((LoginActivity) getHostActivity()).requestVerifyCode(phone, areaCode, 0);

            //点击获取验证码统计
            LoginStatistics.reportClickVerificationCode();
        }
    }

    /**
     * 微信登录
     */
    public final void onWechatLogin() {
        // Needs a host, which the cast requires to be a LoginActivity; the statistic is reported
        // only when the host exists.
        if (getActivity() != null) {
            ((LoginActivity) getActivity()).wechatLogin();

            //点击微信登录数据统计
            LoginStatistics.reportClickThirdPartyLogin();
        }
    }

    /**
     * 弹出隐私协议弹窗
     *
     * @param phone 手机号
     */
    public final void showAffirmDialog(String phone) {
        // The host activity is passed to the dialog builder, so nothing is shown without one.
        if (getHostActivity() == null) {
            return;
        }

        // The phone is captured by the button listeners set up below and is sent only if the user
        // agrees.
        new XDialog.Builder(getHostActivity())
                .a(R.layout.layout_login_affirm)
                .a(0.82f)
                .b(Gravity.CENTER)
                .b(0.5f)
                .a((dialog, view, position) -> {

                    //设置对话框取消监听
                    view.findViewById(R.id.button_no_agree).setOnClickListener(v -> dismissDialog(dialog, v));

                    //设置对话框确认监听
                    view.findViewById(R.id.button_agree).setOnClickListener(v -> onAffirmAgree(dialog, phone, v));

                    //隐私协议文本设置
                    TextView protocolTxt = view.findViewById(R.id.tv_dialog_content);

                    // The first string is the full text and the second is the part made clickable;
                    // its link opens the same agreement page as the screen's own link.
                    protocolTxt.setText(SpannableUtils.buildClickableString(getResources().getString(R.string.login_protocol_1), getResources().getString(R.string.login_protocol_2),
                            getResources().getColor(R.color.login_ffcc2200_color), v -> {

                                //跳转隐私协议网页
                                RouterUtils.builder().openHtml(getHostActivity(), RouterConfig.Html.agreementUrl);

                            }));

                    // Needed so the clickable span in the dialog text receives taps.
                    protocolTxt.setMovementMethod(LinkMovementMethod.getInstance());
                    //去除点击后文字的背景色
                    protocolTxt.setHighlightColor(ContextCompat.getColor(protocolTxt.getContext(), android.R.color.transparent));

                })
                .d();
    }

    /**
     * 绑定视图
     */
    public final void bindViews(View view) {
        // All six ids must exist in the layout, since later setup dereferences these fields
        // without null checks.
        closeButton = view.findViewById(R.id.close_iv);
        verifyCodeButton = view.findViewById(R.id.verify_code_btn);
        phoneNumberEdit = view.findViewById(R.id.phone_number_et);
        areaCodeView = view.findViewById(R.id.area_code_tv);
        privacyView = view.findViewById(R.id.privacy_agreement_tv);
        wechatLoginView = view.findViewById(R.id.wechat_login_tv);
    }

    /**
     * 初始化默认状态
     */
    public final void initDefaultState() {
        // Watchers are already attached from onViewCreated, so this "+86" label also applies the
        // 11-character limit.
        areaCodeView.setText(StringUtils.concat("+", areaCode));

        updateVerifyButton(false);
        // Needs a non-null getContext() for the colour lookups, which holds once the fragment is
        // attached.
        initPrivacyText();
    }

    /**
     * Only closes the dialog, so the first-entry flag stays set and the next submit shows the
     * dialog again.
     */
    public static void dismissDialog(IDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Clears the first-entry flag before requesting, so later submits skip the dialog whatever
     * this request's outcome. Unlike the direct path in submitPhone, no verification-code click
     * statistic is reported here.
     */
    public void onAffirmAgree(IDialog dialog, String phone, View v) {
        dialog.dismiss();
        LoginManagerPreference.getInstance().setFirstEntry(false);
        ((LoginActivity) getHostActivity()).requestVerifyCode(phone, areaCode, 0);
    }
}
