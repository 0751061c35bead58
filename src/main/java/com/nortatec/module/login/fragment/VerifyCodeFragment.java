/*
 * Screen where the user enters the code sent to a phone. Its arguments carry the phone, the area
 * code and a function flag: 0 for login, 1 for binding a phone. newInstance writes them into a
 * Bundle that onCreate reads back, and onViewCreated binds the views and the input listener.
 * onActivityCreated shows or hides the title by flag, schedules the soft keyboard after 400 ms and
 * starts a 60-second countdown whose completion turns the hint into a resend link. A completed
 * code is handed to the hosting LoginActivity after 100 ms, and onDestroy disposes both timers.
 */
package com.nortatec.module.login.fragment;

import android.animation.ObjectAnimator;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.login.R;
import com.nortatec.module.login.activity.LoginActivity;
import com.nortatec.module.login.http.LoginServices;
import com.lib.base.base.BaseFragment;
import com.lib.base.utils.SpannableUtils;
import com.lib.base.utils.ToastUtils;
import com.xuexiang.xui.widget.edittext.verify.VerifyCodeEditText;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 验证码fragment
 */
public class VerifyCodeFragment extends BaseFragment implements VerifyCodeEditText.OnInputListener {

    public static final String TAG = VerifyCodeFragment.class.getSimpleName();

    public ImageView backIcon = null;
    public TextView titleView = null;
    public TextView sendAgainView = null;
    public TextView countDownView = null;
    public LinearLayout countDownLayout = null;
    public VerifyCodeEditText codeEdit = null;

    /**
     * Decides both the title visibility and which LoginActivity call receives the code; any value
     * other than 0 or 1 hides the title and sends nothing.
     */
    public int funType = 0; // 0: 登录功能 1: 绑定手机
    public String phone = null;
    /**
     * Stays 0 only if no arguments were set; otherwise onCreate fills it, falling back to 86.
     */
    public int areaCode = 0;

    /**
     * Handle of the running countdown, saved in onSubscribe so cancelCountDown can stop it; each
     * restart replaces it.
     */
    public Disposable countDownDisposable = null;
    /**
     * Handle of the pending 400 ms keyboard timer, disposed together with the countdown in
     * onDestroy.
     */
    public Disposable showKeyboardDisposable = null;

    //根据手机号，地区码，功能创建验证码Fragment
    public static VerifyCodeFragment newInstance(String phone, int areaCode, int funType) {
        VerifyCodeFragment fragment = new VerifyCodeFragment();

        Bundle bundle = new Bundle();
        // These keys must match the ones onCreate reads back.
        bundle.putString("EXTRA_DATA_PHONE", phone);
        bundle.putInt("EXTRA_DATA_AREA_CODE", areaCode);
        bundle.putInt("EXTRA_DATA_VER_CODE_FUN", funType);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so titleView and the countdown views are already bound.
        scheduleShowKeyboard();
        startCountDown();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults: a null phone, area code 0 and the
        // login flag 0.
        if (getArguments() != null) {
            // Missing keys fall back to an empty phone, area code 86 and the login flag.
            phone = getArguments().getString("EXTRA_DATA_PHONE", "");
            areaCode = getArguments().getInt("EXTRA_DATA_AREA_CODE", 86);
            funType = getArguments().getInt("EXTRA_DATA_VER_CODE_FUN", 0);
        }
    }

    @Override
    public void onDestroy() {
        // Stops both timers so their callbacks no longer touch views or the keyboard after the
        // fragment is destroyed.
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_verify_code_layout;
    }

    /**
     * 绑定监听器
     */
    public final void bindListeners() {
        // This fragment is the input listener, so the code-edit callbacks below land here.
        backIcon.setOnClickListener(v -> onBackClick(v));
        codeEdit.setOnInputListener(this);
    }

    /**
     * 处理返回点击
     */
    public void onBackClick(@NonNull View v) {
        getActivity().onBackPressed();
    }

    @Override
    public void g(String code) {
    }

    @Override
    public void c(String code) {
        // 延迟后提交验证码
        getHandler().postDelayed(() -> {
            // The host is rechecked when the delayed task fires, since the fragment may have been
            // detached in the meantime. Flag 1 binds, flag 0 logs in, and any other value does
            // nothing.
            if (getActivity() != null) {
                if (funType == 1) {
                    ((LoginActivity) getActivity()).bindPhone(phone, areaCode, code);
                } else if (funType == 0) {
                    ((LoginActivity) getActivity()).loginByVerifyCode(phone, areaCode, code);
                }
            }
        }, 100);
    }

    @Override
    public void d() {
    }

    public void onInputError(String errorTip) {
        resetCodeInput(errorTip);
    }

    /**
     * 清除输入框，震动一下
     */
    public final void resetCodeInput(String errorTip) {
        codeEdit.a();
        shakeView(codeEdit);
    }

    /**
     * 将视图震动一下
     *
     * @param view view
     */
    public final void shakeView(@NonNull View view) {
        // The host is needed for the vibrator service; without it neither the shake nor the
        // vibration runs.
        if (getActivity() == null) {
            return;
        }
        // Moves the view 100 px right, then 100 px left, then back to its place over 200 ms with
        // bounce easing.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, 100, -100, 0);
        animator.setInterpolator(new BounceInterpolator());
        animator.setDuration(200);
        animator.start();

        Vibrator vibrator = ((Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE));
        // A missing vibrator service only skips the vibration; the animation has already started.
        if (vibrator == null) {
            return;
        }
        // Vibrates for 100 ms; the platform requires the VIBRATE permission for this call.
        vibrator.vibrate(100);

    }

    /**
     * 绑定视图
     */
    public final void bindViews(@NonNull View view) {
        backIcon = view.findViewById(R.id.back_icon);
        titleView = view.findViewById(R.id.ver_code_title_tv);
        sendAgainView = view.findViewById(R.id.ver_code_send_tv);
        countDownView = view.findViewById(R.id.count_down_tv);
        countDownLayout = view.findViewById(R.id.count_down_layout);
        codeEdit = view.findViewById(R.id.ver_code_et);
        // Kept hidden until startCountDown shows it.
        countDownLayout.setVisibility(View.GONE);
    }

    /**
     * 稍微延迟后显示软键盘
     */
    public final void scheduleShowKeyboard() {
        // Title visibility is set here too, since this runs once the views are bound.
        if (funType == 1) {
            // 绑定手机
            titleView.setVisibility(View.VISIBLE);
        } else {
            // 登录功能
            titleView.setVisibility(View.GONE);
        }
        // Waits 400 ms, then focuses the field and shows the keyboard on the main thread; the
        // disposable is kept so onDestroy can cancel it.
        showKeyboardDisposable = Observable.timer(400, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> showSoftKeyboard());
    }

    /**
     * 显示软键盘
     */
    public final void showSoftKeyboard() {
        // The delayed callback may arrive after detachment, so it returns when there is no host.
        if (getActivity() == null) {
            return;
        }
        // 获取到VerifyCodeEditText的子EditText
        final EditText editText = codeEdit.getEditText();
        // The inner field must be focusable and focused before showSoftInput, which otherwise has
        // no effect.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.showSoftInput(editText, 0);
    }

    /**
     * 开始计时
     */
    public final void startCountDown() {
        // Also called from the resend link, so each call shows the countdown again and resets the
        // hint to the sent-to message.
        if (getActivity() == null) {
            return;
        }
        countDownLayout.setVisibility(View.VISIBLE);

        sendAgainView.setText(getString(R.string.login_code_send, phone));
        // Emits 0 to 60 once per second, starting at once, and the map turns these into 60, 59 …
        // 0. The label thus shows 61 values over 60 seconds, and the stream completes right after
        // showing 0.
        Observable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .map(aLong -> 60 - aLong.intValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Saved so cancelCountDown can stop this run; a restart from the resend
                        // link overwrites it with the new run.
                        countDownDisposable = disposable;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        countDownView.setText("" + integer);
                    }

                    // Errors are ignored: the countdown layout stays as it is and no resend link
                    // appears.
                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                        // Hides the countdown and replaces the hint with the resend link.
                        countDownLayout.setVisibility(View.GONE);
                        setResendText();
                    }
                });
    }

    /**
     * 倒计时结束后显示可点击的重新发送文本
     */
    public final void setResendText() {
        // Completion can arrive after detachment, and getString and getContext need the host.
        if (getActivity() == null) {
            return;
        }
        String clickableText = getString(R.string.login_code_send_again);
        // The text is the phone, the half_space string and the resend label; only the resend label
        // is passed as the clickable part, and the trailing true goes through to
        // buildClickableString.
        SpannableString spannableString = SpannableUtils.buildClickableString(phone + getString(R.string.half_space) + clickableText, clickableText,
                ContextCompat.getColor(getContext(), R.color.login_ffcc2200_color), v -> {
                    // Restarts the countdown before sending, so the link is replaced by the
                    // counter at once; action 1 is passed whatever funType is.
                    startCountDown();
                    sendVerifyCode(phone, areaCode, 1);

                }, true);

        sendAgainView.setText(spannableString);
        sendAgainView.setMovementMethod(LinkMovementMethod.getInstance());
        //去除点击后文字的背景色
        sendAgainView.setHighlightColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
    }

    /**
     * 取消计时任务
     */
    public final void cancelCountDown() {
        // Each handle is disposed only if it is still live, then cleared, so calling this twice is
        // harmless.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }

        if (showKeyboardDisposable != null && !showKeyboardDisposable.isDisposed()) {
            showKeyboardDisposable.dispose();
            showKeyboardDisposable = null;
        }
    }

    /**
     * 重新发送验证码
     */
    public final void sendVerifyCode(String phoneNumber, int areaCode, int action) {

        // Builds the service on each resend through HttpManager's Retrofit instance.
        LoginServices loginServices = HttpManager.getInstance().createRetrofit().create(LoginServices.class);

        // The area code is sent as a decimal string, so 86 becomes "86"; the phone sent is the one
        // passed in, not the field.
        loginServices.sendLoginSms(phoneNumber, String.valueOf(areaCode)).observe(this, new ResponseObserver<Object>() {
            // Success needs no UI change, since the countdown restarted before the request.
            @Override
            public void onSuccess(String msg, Object data) {
            }

            @Override
            public void onError(String msg) {
                // Empty messages show no toast; others show a custom toast with the duration
                // argument 2000.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showCustomToast(msg, 2000);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Same handling as onError: a non-empty message becomes a custom toast.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showCustomToast(msg, 2000);
                }
            }
        });
    }
}
