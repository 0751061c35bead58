/*
 * OkHttp interceptor that, when Utils reports no network, rewrites the request so it is served
 * only from the HTTP cache, accepting entries up to maxAge seconds stale. With a network, the
 * request passes through unchanged.
 */
package com.nortatec.module.update.interceptor;

import android.content.Context;

import com.nortatec.module.update.utils.Utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {
    public Context context = null;
    public long maxAge = 0;

    public CacheInterceptor(Context context, long maxAge) {
        this.context = context;
        this.maxAge = maxAge;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!Utils.isNetworkConnected(context)) {
            CacheControl cacheControl = new CacheControl.Builder().onlyIfCached()
                    .maxStale((int) maxAge, TimeUnit.SECONDS).build();
            return chain.proceed(request.newBuilder().cacheControl(cacheControl).build()).newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxAge)
                    .build();
        } else {
            return chain.proceed(request);
        }
    }
}
