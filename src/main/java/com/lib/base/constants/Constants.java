package com.lib.base.constants;

import com.lib.base.preferences.AppPreference;

/**
 * 环境常量。偏好 app_environment 为 true 时是测试环境（由切换环境后重启生效），
 * 所以必须在 Application 登记之后、Urls 加载之前读取。
 */
public class Constants {

    public static boolean isOfficialEnvironment = !AppPreference.getInstance().isAppEnvironment();

    public static boolean isRelease = isOfficialEnvironment;

    public static boolean IS_RELEASE = isRelease;
}
