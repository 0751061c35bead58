/*
 * Fragment that takes a phone number and area code and hands them to the hosting LoginActivity to
 * request a verification code with function flag 1. onViewCreated looks up the views, registers
 * this fragment as their debounced click listener and adds the text watchers. onActivityCreated
 * then writes the "+86" label and dims the button, so view lookup must come first. Tapping the
 * area code label opens AreaCodeActivity for a result, which updates areaCode and the label; the
 * label's watcher in turn resets the phone field's length limit.
 */
package com.nortatec.module.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nortatec.module.login.R;
import com.nortatec.module.login.activity.AreaCodeActivity;
import com.nortatec.module.login.activity.LoginActivity;
import com.nortatec.module.login.widget.TextWatcherWrapper;
import com.lib.base.base.BaseFragment;
import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.utils.StringUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.internal.MDButton;

import java.util.Locale;

/**
 * 绑定手机验证码Fragment
 */
public class BindingPhoneNumFragment extends BaseFragment implements DebounceOnClickListener {

    public static final String TAG = BindingPhoneNumFragment.class.getSimpleName();

    public MDButton verifyCodeButton = null;
    public EditText phoneNumberEdit = null;
    public TextView areaCodeView = null;

    /**
     * Numeric area code sent with the phone; it starts at 86 and is replaced only by a picker
     * result. The label shows it with a leading plus sign.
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
        // Cancelled or failed picker results leave areaCode and the label as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Only answers to request code 100, the code used in doClick, are handled, and only when
        // they carry the area code extra.
        if (requestCode == 100 && data != null && data.hasExtra("EXTRA_DATA_AREA_CODE")) {
            areaCode = data.getIntExtra("EXTRA_DATA_AREA_CODE", areaCode);
            // Setting the label fires the area-code watcher. For example, 1 becomes "+1" and the
            // phone field limit goes from 11 to 20 characters.
            areaCodeView.setText(String.format(Locale.ROOT, "+%d", areaCode));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_binding_phone_num_layout;
    }

    /**
     * 设置监听器
     */
    public final void setClickListeners() {
        verifyCodeButton.setOnClickListener(this);
        areaCodeView.setOnClickListener(this);
    }

    /**
     * 添加手机输入框监听
     */
    public final void addTextWatchers() {
        phoneNumberEdit.addTextChangedListener(new TextWatcherWrapper() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the background swaps between two drawables; the button keeps its click
                // listener, so submitPhone does its own empty check.
                updateVerifyButton(s.length() != 0);
            }
        });

        // 国家地区代码变化, 调整手机号码输入框位数
        areaCodeView.addTextChangedListener(new TextWatcherWrapper() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Exact string match on the label text: "+86" caps input at 11 characters, any
                // other label at 20. setFilters replaces the whole filter array, so earlier
                // filters on the field are dropped.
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
        // The label text, for example "+86", goes out as a String extra under the same key that
        // the result is later read back from as an int.
        if (R.id.area_code_tv == id) {
            Intent intent = new Intent(getActivity(), AreaCodeActivity.class);
            intent.putExtra("EXTRA_DATA_AREA_CODE", areaCodeView.getText().toString());
            // The fragment's own startActivityForResult is used, so the result comes back to
            // onActivityResult here.
            startActivityForResult(intent, 100);
        } else if (R.id.verify_code_btn == id) {
            submitPhone();
        }
    }

    /**
     * 将手机号交给LoginActivity获取验证码
     */
    public final void submitPhone() {
        // A detached fragment has no host activity, so the tap is ignored. Otherwise the host must
        // be a LoginActivity for the cast below, and it receives flag 1 where the login screen
        // passes 0.
        if (getActivity() == null) {
            return;
        }

        String phone = phoneNumberEdit.getText().toString().trim();
        // Whitespace-only input trims to empty and is ignored, since the button stays clickable
        // even when dimmed.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        ((LoginActivity) getActivity()).requestVerifyCode(phone, areaCode, 1);
    }

    /**
     * 初始化默认状态
     */
    public final void initDefaultState() {
        // Runs after the text watchers were added in onViewCreated, so writing "+86" here also
        // sets the initial 11-character limit.
        areaCodeView.setText(StringUtils.concat("+", areaCode));

        // The phone field starts empty, so the button starts dimmed.
        updateVerifyButton(false);
    }

    /**
     * 绑定视图
     */
    public final void bindViews(View view) {
        // The layout must contain all three ids; the other setup methods dereference these fields
        // without null checks.
        verifyCodeButton = view.findViewById(R.id.verify_code_btn);
        phoneNumberEdit = view.findViewById(R.id.phone_number_et);
        areaCodeView = view.findViewById(R.id.area_code_tv);
    }
}
