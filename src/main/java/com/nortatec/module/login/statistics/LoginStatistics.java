/*
 * Reports login-page analytics through StatisticsManager. Each method sends one event under the
 * "login" page name with empty JSON "{}" as its parameters. reportOneKeyLogin sends only the
 * onekeyLogin method name. The other methods add a second pair of method name and "{}" after the
 * first.
 */
package com.nortatec.module.login.statistics;

import com.nortatec.statistics.StatisticsManager;

/**
 * 登录页：
 */
public class LoginStatistics {

    /**
     * 点击一键登录
     */
    public static void reportOneKeyLogin() {
        StatisticsManager.onEvent(StatisticsType.PnType.pn_enter_login, StatisticsType.MnType.mn_onekeyLogin, "{}");
    }

    /**
     * 点击一键登录
     * 自己的
     */
    public static void reportOneKeyLoginWithSelf() {
        // Keeps onekeyLogin as the first name and adds clickLoginself as the second pair.
        StatisticsManager.onEvent(StatisticsType.PnType.pn_enter_login, StatisticsType.MnType.mn_onekeyLogin, "{}"
                , StatisticsType.MnType.mn_click_login_self, "{}");
    }

    /**
     * 点击输入验证码
     * 另一种验证码
     */
    public static void reportOneKeyLoginWithCode() {
        StatisticsManager.onEvent(StatisticsType.PnType.pn_enter_login, StatisticsType.MnType.mn_onekeyLogin, "{}"
                , StatisticsType.MnType.mn_click_login_others_code, "{}");
    }

    /**
     * 点击验证码登录
     */
    public static void reportClickVerificationCode() {
        // This and the methods below use loginPage as the first name rather than onekeyLogin.
        StatisticsManager.onEvent(StatisticsType.PnType.pn_enter_login, StatisticsType.MnType.mn_common_loginPage, "{}"
                , StatisticsType.MnType.mn_login_clickVerificationCode, "{}");

    }

    /**
     * 点击第三方登录
     */
    public static void reportClickThirdPartyLogin() {
        StatisticsManager.onEvent(StatisticsType.PnType.pn_enter_login, StatisticsType.MnType.mn_common_loginPage, "{}"
                , StatisticsType.MnType.mn_login_clickThirdPartyLogin, "{}");
    }

    /**
     * 点击用户协议
     */
    public static void reportClickUserProtocol() {
        StatisticsManager.onEvent(StatisticsType.PnType.pn_enter_login, StatisticsType.MnType.mn_common_loginPage, "{}"
                , StatisticsType.MnType.mn_login_clickUserProtocol, "{}");
    }
}
