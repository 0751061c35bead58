/*
 * Collects device and app facts for reporting. Package facts come from PackageManager, with an
 * empty PackageInfo used when the lookup fails. Identifiers come from a UUID kept in preferences,
 * from Settings ANDROID_ID, or from the telephony service. The remaining methods read Build fields
 * and framework dimension resources, and several are aliases. Lookup failures become empty strings
 * or 0 rather than exceptions.
 */
package com.lib.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;

import com.lib.base.base.Applications;
import com.lib.base.preferences.AppPreference;

import java.util.Locale;

/**
 * 设备与应用信息
 */
public class DeviceInfoUtils {

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty PackageInfo has a null versionName and a versionCode of 0, so the getters
            // below degrade instead of throwing.
            return new PackageInfo();
        }
    }

    public static String getVersionName(Context context) {
        String name = getPackageInfo(context).versionName;
        return name == null ? "" : name;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        // Reads the int versionCode field, which is deprecated since API 28 in favour of
        // longVersionCode.
        return getPackageInfo(context).versionCode;
    }

    /**
     * 渠道名：清单 meta-data UMENG_CHANNEL，没有则为 ""
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; a numeric channel value is
            // returned through toString.
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context, String defValue) {
        return context == null || TextUtils.isEmpty(context.getPackageName()) ? defValue : context.getPackageName();
    }

    /**
     * 本机设备号：首次使用时生成并保存在偏好中
     */
    public static synchronized String getDeviceId(Context context) {
        // The method is synchronized so that two first-time callers cannot each generate and save
        // a different UUID. An empty stored value means none has been saved yet, so a new one is
        // created and persisted.
        String deviceId = AppPreference.getInstance().getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = StringUtils.generateUuid();
            AppPreference.getInstance().setDeviceId(deviceId);
        }
        return deviceId;
    }

    @SuppressLint("HardwareIds")
    public static String getDefaultDeviceId(Context context) {
        // Reads ANDROID_ID from Settings.Secure and maps null to "".
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * 广告标识：未集成广告标识 SDK，为 ""
     */
    public static String getIdfa(Context context) {
        return "";
    }

    /**
     * 匿名设备标识（OAID）：未集成 OAID SDK，为 ""
     */
    public static String getOaid(Context context) {
        return "";
    }

    public static String getImei() {
        // Uses the global application context, so Applications must already be attached.
        return getImei(Applications.getContext());
    }

    /**
     * 需要电话权限，无权限或取不到时为 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            // TelephonyManager.getDeviceId throws SecurityException without phone permission, and
            // for ordinary apps on API 29 and later; the catch turns any such failure into "".
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String[] getUserAgentFields() {
        // A single element: the default locale as a BCP 47 tag, for example zh-CN.
        return new String[]{Locale.getDefault().toLanguageTag()};
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return getOsVersion();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return getBrand();
    }

    public static String getDeviceModel() {
        return getModel();
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    /**
     * 标题栏（ActionBar）高度，px
     */
    public static int getTitleBarHeight(Context context) {
        TypedValue value = new TypedValue();
        // With resolveRefs set to true, theme references are followed down to the dimension, which
        // is then converted to pixels with the display metrics; for example, 56dp at density 3
        // gives 168. If the attribute is missing, the result is 0.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static int getSystemDimen(Context context, String name) {
        // Looks up a framework dimen by name; an id of 0 means it was not found, so 0 is returned.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
