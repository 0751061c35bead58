/*
 * Implements the network library's interceptor type but only forwards each request.
 */
package com.nortatec.lib.network.interceptor;

import androidx.annotation.NonNull;

import com.nortatec.lib.network.interfaces.HttpInterceptor;

import java.io.IOException;

import okhttp3.Response;

/**
 * 加密拦截器：没有登记加密方式，请求原样放行
 */
public class HttpEncryptInterceptor implements HttpInterceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // proceed sends the request on unmodified and the response is returned as is, so adding
        // this interceptor changes neither.
        return chain.proceed(chain.request());
    }
}
