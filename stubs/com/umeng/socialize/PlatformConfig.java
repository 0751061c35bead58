// Stand-in for Umeng share's PlatformConfig: holds the WeChat app id that shares are sent with (the secret is for sign-in).
package com.umeng.socialize;

public class PlatformConfig {
    public static String weixinId;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
    }
}
