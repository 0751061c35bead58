/*
 * OkHttp interceptor that passes each request on unchanged and returns the response without
 * logging or altering anything.
 */
package com.nortatec.module.update.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request);
    }
}
