/*
 * OkHttp interceptor that overwrites the server's caching headers so the response is cacheable for
 * maxAge seconds. It does this only when the outgoing request has no Cache-Control header;
 * otherwise the response is returned as is.
 */
package com.nortatec.module.update.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheOnlineInterceptor implements Interceptor {
    public long maxAge = 0;

    /**
     * The default max-age=0 makes a stored response stale at once, so it must be revalidated
     * before reuse.
     */
    public CacheOnlineInterceptor() {
        this(0);
    }

    public CacheOnlineInterceptor(long maxAge) {
        this.maxAge = maxAge;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String cacheControl = request.header("Cache-Control");
        if (TextUtils.isEmpty(cacheControl)) {
            return response.newBuilder().removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "max-age=" + maxAge)
                    .build();
        } else {
            return response;
        }
    }
}
