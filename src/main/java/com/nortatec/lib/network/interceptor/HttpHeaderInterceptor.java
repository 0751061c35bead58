/*
 * Adds client identification headers to each outgoing OkHttp request before passing it down the
 * chain. buildUserAgent composes a User-Agent from app and device details once and caches it in
 * the static field, so every instance reuses the first result. intercept also adds language, a
 * default JSON Content-Type, the signed-in user's token under three names, and device, OS, version
 * and channel headers. It falls back to a default device id or a fixed channel when a value is
 * empty.
 */
package com.nortatec.lib.network.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.nortatec.lib.network.interfaces.HttpInterceptor;
import com.lib.base.base.Applications;
import com.lib.base.manager.AppUserManager;
import com.lib.base.utils.DeviceInfoUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Version;

/**
 * 网络请求头拦截器
 *
 * 用于统一添加 User-Agent 头
 */
public class HttpHeaderInterceptor implements HttpInterceptor {
    /** User-Agent 不会变，因此保存到静态变量 */
    public static String userAgent = "";

    /**
     * The result takes the form label/versionName (Android; f1,f2; osVersion; brand; manufacturer;
     * imei; idfa) followed by OkHttp's own user-agent string. The field segment is left out when
     * no non-empty fields come back.
     */
    public final String buildUserAgent() {
        // An empty cache means the string has not been built yet. Once it is set, later changes to
        // the device values are ignored for the life of the process.
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("JadeSocial");
        //App版本号
        sb.append("/").append(DeviceInfoUtils.getVersionName(Applications.getContext()));
        sb.append(" (");
        sb.append("Android");
        sb.append("; ");
        String[] languages = DeviceInfoUtils.getUserAgentFields();
        StringBuilder filedName = new StringBuilder();
        if (languages != null){
            for (String fields : languages){
                if (!TextUtils.isEmpty(fields)){
                    filedName.append(fields).append(",");
                }
            }

            if (filedName.length() > 0){
                //去掉最后一个逗号
                filedName.replace(filedName.length() - 1 , filedName.length() , "; ");
                sb.append(filedName.toString());
            }
        }
        //Android 版本号
        sb.append(DeviceInfoUtils.getOsVersion()).append("; ");
        //手机品牌
        sb.append(DeviceInfoUtils.getBrand()).append("; ");
        sb.append(DeviceInfoUtils.getManufacturer()).append("; ");
        sb.append(DeviceInfoUtils.getImei()).append("; ");
        //手机idfa
        sb.append(DeviceInfoUtils.getIdfa(Applications.getContext())).append(") ");
        sb.append(Version.userAgent());
        userAgent = sb.toString();
        return userAgent;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        List<String> contentType = request.headers("Content-Type");
        // header() replaces any User-Agent the caller set, while Accept-Language is appended to
        // whatever values the request already carries.
        Request.Builder builder = request.newBuilder().header("User-Agent", buildUserAgent())
                .addHeader("Accept-Language", "zh-CN,zh;q=0.8");
        if (contentType.isEmpty()) {
            builder.addHeader("Content-Type", "application/json; charset=utf-8");
        }
        String token = "";
        // The token stays empty when there is no user info, and then none of the three token
        // headers is added.
        if(AppUserManager.getInstance().getUserInfo() != null
                && AppUserManager.getInstance().getUserInfo() != null){
            token = AppUserManager.getInstance().getUserInfo().getAccessToken();
        }
        // Each token header is checked against the original request, not the builder. It is added
        // only when the caller has not set it and a token exists.
        if (request.headers("userToken").isEmpty() && !TextUtils.isEmpty(token)) {
            builder.addHeader("userToken",token);
        }
        if (request.headers("UserToken").isEmpty() && !TextUtils.isEmpty(token)) {
            builder.addHeader("UserToken",token);
        }
        if (request.headers("cToken").isEmpty() && !TextUtils.isEmpty(token)) {
            builder.addHeader("cToken",token);
        }

        //网络请求消息头添加版本号
        builder.addHeader("phoneOs" , "1");
        String versionCode = DeviceInfoUtils.getVersionName(Applications.getContext());
        if (!TextUtils.isEmpty(versionCode)){
            builder.addHeader("version" , versionCode);
        }

        //网络请求消息头添加idfa信息
        String deviceIdfa = DeviceInfoUtils.getIdfa(Applications.getContext());
        // An empty IDFA, and below an empty device id, falls back to the default device id instead
        // of leaving the header out.
        if (!TextUtils.isEmpty(deviceIdfa)){
            builder.addHeader("X-Device-Idfa" , deviceIdfa);
        }else {
            builder.addHeader("X-Device-Idfa" , DeviceInfoUtils.getDefaultDeviceId(Applications.getContext()));
        }

        //网络请求消息头添加deviceId
        String deviceId = DeviceInfoUtils.getDeviceId(Applications.getContext());
        if (!TextUtils.isEmpty(deviceId)) {
            builder.addHeader("X-Device-Id", deviceId);
        }else {
            builder.addHeader("X-Device-Id", DeviceInfoUtils.getDefaultDeviceId(Applications.getContext()));
        }

        //网络请求消息头添加系统版本
        String osVersion = DeviceInfoUtils.getOsVersion();
        if (!TextUtils.isEmpty(osVersion)){
            builder.addHeader("X-Os-Version" , "Android " + osVersion);
        }

        //网络请求消息头添加设备类型
        builder.addHeader("X-Device-type" , "Android");

        //网络请求消息头添加手机型号
        String phoneModel = DeviceInfoUtils.getModel();
        if (!TextUtils.isEmpty(phoneModel)){
            builder.addHeader("X-Phone-model" , phoneModel);
        }

        //网络请求消息头添加手机品牌
        String brandName = DeviceInfoUtils.getBrand();
        if (!TextUtils.isEmpty(brandName)){
            builder.addHeader("X-Phone-Brand" , brandName);
        }

        String appChannel = DeviceInfoUtils.getChannel(Applications.getContext());
        // When the app reports no channel, the fixed value jade is sent.
        if (!TextUtils.isEmpty(appChannel))
            builder.addHeader("X-Channel" , appChannel);
        else
            builder.addHeader("X-Channel" ,"jade");
        return chain.proceed(builder.build());
    }
}
