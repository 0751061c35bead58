package com.nortatec.module.login.statistics;

/**
 * 数据统计常量
 */
public interface StatisticsType {
    /**
     * pn:pageName
     */
    class PnType {

        /**
         * TAG:登录
         */
        public static final  String pn_enter_login = "login";

    }

    /**
     * mn:methodName
     */
    class MnType {
        /**
         * 通用:登陆
         */
        public static final String mn_common_loginPage = "loginPage";
        /**
         * 一键登录
         */
        public static final String mn_onekeyLogin = "onekeyLogin";

        /**
         * 点击用户协议
         */
        public static final String mn_login_clickUserProtocol = "clickUserProtocol";
        /**
         * 点击验证码
         */
        public static final String mn_login_clickVerificationCode = "clickVerificationCode";
        /**
         * 点击第三方登录
         */
        public static final String mn_login_clickThirdPartyLogin = "clickThirdPartyLogin";

        /**
         * 点击本机登录
         */
        public static final String mn_click_login_self = "clickLoginself";

        /**
         * 其它号码验证码登陆
         */
        public static final String mn_click_login_others_code = "clickLoginwithcode";

    }
}
