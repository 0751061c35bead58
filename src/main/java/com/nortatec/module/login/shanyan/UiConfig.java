/*
 * Builds the UI configuration for the one-key phone-login authorization page. It first makes an
 * underlined TextView offering other ways to log in, centred horizontally with a 340 dp top
 * margin. It then loads the close, logo and background drawables from resources. All of these, the
 * agreement URL with hideNav=1 and the caller's clickEvent go to ShanYanUIConfig.Builder in one
 * chain. The built config is returned.
 */
package com.nortatec.module.login.shanyan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.nortatec.module.login.R;
import com.lib.base.router.RouterConfig;
import com.xuexiang.xui.utils.DensityUtils;

public class UiConfig {

    public static ShanYanUIConfig buildUiConfig(Context context, ShanYanCustomInterface clickEvent) {
        // 第三方方式文字
        TextView tv_third_login = new TextView(context);
        // Text comes from resources, so it follows the device locale, while the builder strings
        // below are fixed literals.
        tv_third_login.setText(context.getResources().getString(R.string.login_other_login_way));
        tv_third_login.setTextColor(0xff666666);
        tv_third_login.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_third_login.setGravity(Gravity.CENTER);
        // setFlags replaces the paint's existing flags with only the underline flag, rather than
        // adding it to them.
        tv_third_login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线

        RelativeLayout.LayoutParams tvThirdLoginParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // dp2px turns 340 dp into pixels for this device's density, which keeps the offset the
        // same physical size on any screen.
        tvThirdLoginParams.setMargins(0,
                DensityUtils.dp2px(context, 340f), 0, 0);
        tvThirdLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        tv_third_login.setLayoutParams(tvThirdLoginParams);

        // Resources.getDrawable(int) without a theme is deprecated since API 22 but still loads
        // the drawable.
        Drawable closeDrawable = context.getResources().getDrawable(R.drawable.login_close_icon);
        Drawable logoDrawable = context.getResources().getDrawable(R.drawable.login_logo_icon);
        Drawable bgDrawable = context.getResources().getDrawable(R.drawable.login_bg_shanyan);
        // Builder methods are called in the order shown; clickEvent is passed alongside
        // tv_third_login.
        return new ShanYanUIConfig.Builder()
                // 设置授权页进出动画
                .a("login_alpha_enter_anim", "login_alpha_exit_anim")
                .b("")
                .k(30)
                .i(30)
                //设置返回键图标
                .c(closeDrawable)
                .j(-8)
                .a(true)
                //设置logo图标
                .b(logoDrawable)
                .h(100)
                .f(100)
                .g(50)
                .c(false)
                .g(true)
                .m(Color.BLACK)
                .l(180)
                .n(18)
                .h(false)
                .r(0xff666666)
                .q(210)
                .s(16)
                .a("本机号码一键登录")
                .c(0xffffffff)
                //设置授权页背景
                .a(bgDrawable)
                .b(285)
                .d(16)
                .a(38)
                .e(260)
                //设置隐私协议文字1
                .b("用户协议和隐私政策", RouterConfig.Html.agreementUrl + "?hideNav=1")
                .a(0xff666666, 0xffcc2200)
                //设置隐私协议栏 联合体前后文案
                .a("授权示例应用获取本机号码并同意\n", "和", "", "", "")
                .e(true)
                .o(40)
                .d(false)
                .p(12)
                .f(true)
                .b(true)
                .a(tv_third_login, true, false, clickEvent)
                .a();
    }
}
