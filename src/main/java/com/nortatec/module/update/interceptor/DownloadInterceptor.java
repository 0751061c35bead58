/*
 * Adds Cache-Control no-store to any request that carries a non-empty RetrofitDownload header, so
 * downloaded files stay out of the OkHttp cache. The header itself stays on the request, and other
 * requests pass unchanged.
 */
package com.nortatec.module.update.interceptor;

import com.nortatec.module.update.utils.HttpUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The literal text null, in any case, counts as empty here.
        if (!HttpUtils.isNullOrEmpty(request.header("RetrofitDownload"))) {
            CacheControl cacheControl = new CacheControl.Builder().noStore().build();
            Request build = request.newBuilder().cacheControl(cacheControl).build();
            return chain.proceed(build);
        }
        return chain.proceed(request);
    }
}
