/*
 * Appends the user id as ui and the device id as di to each request URL unless the request is
 * tagged with HttpParamEnum.IGNORE_URL_GLOBAL_PARAMS. Empty values are left out.
 */
package com.nortatec.lib.network.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.nortatec.lib.network.constant.HttpParamEnum;
import com.nortatec.lib.network.interfaces.HttpInterceptor;
import com.lib.base.base.Applications;
import com.lib.base.manager.AppUserManager;
import com.lib.base.utils.DeviceInfoUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpParamsInterceptor implements HttpInterceptor {

    /**
     * Reads the tag stored under the HttpParamEnum class key; null when the request carries no
     * such tag.
     */
    public final HttpParamEnum getParamEnum(@NonNull Request request){
        return request.tag(HttpParamEnum.class);
    }

    public final boolean shouldIgnoreGlobalParams(@NonNull Request request){
        return getParamEnum(request) == HttpParamEnum.IGNORE_URL_GLOBAL_PARAMS;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (shouldIgnoreGlobalParams(request)) {
            return chain.proceed(request);
        }

        HttpUrl.Builder httpUrl = request.url().newBuilder();
        String uuid;
        // With no user info, uuid stays empty and no ui parameter is added.
        if (AppUserManager.getInstance().getUserInfo() == null || AppUserManager.getInstance().getUserInfo() == null){
            uuid = "";
        }else {
             uuid = String.valueOf(AppUserManager.getInstance().getUserInfo().getUid());
        }
        if (!TextUtils.isEmpty(uuid)) {
            // addQueryParameter appends, so a ui parameter already in the URL is kept next to the
            // new one.
            httpUrl.addQueryParameter("ui", uuid);
        }

        String deviceId = DeviceInfoUtils.getDeviceId(Applications.getContext());
        if (!TextUtils.isEmpty(deviceId)) {
            httpUrl.addQueryParameter("di", deviceId);
        }

        HttpUrl newHttpUrl = httpUrl.build();
        // Only the URL changes; method, headers, body and tags carry over from the original
        // request.
        Request newRequest = request.newBuilder().url(newHttpUrl).build();
        return chain.proceed(newRequest);
    }
}
