package com.lib.base.router;

/**
 * Holds only empty nested classes; nothing here carries a value. Route strings live in
 * RouterConfig.
 */
public class ModuleConfig {
    //项目模块化配置

    //主模块
    public static class Main {
    }

    //首页模块
    public static class Home {
    }

    //分类模块
    public static class Classify {
    }

    //会员模块
    public static class Member {
    }

    //个人模块
    public static class Person {
    }

    //消息模块
    public static class Message {
    }

    //Web页面模块
    public static class WebView {
    }

    //登录模块
    public static class Login {
    }

    //分享模块
    public static class Share {
    }

    //支付模块
    public static class Pay {
    }

    //更新模块
    public static class Update {
    }

    //主播模块
    public static class Anchor {
    }
}
