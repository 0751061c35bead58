/*
 * Holds one Retrofit in a static field that Builder.build sets. Each build makes a new OkHttp
 * client with a 10 MiB disk cache in the update folder of the app cache, plus four interceptors,
 * and replaces any earlier instance.
 */
package com.nortatec.module.update;

import android.content.Context;

import com.nortatec.module.update.interceptor.CacheInterceptor;
import com.nortatec.module.update.interceptor.CacheOnlineInterceptor;
import com.nortatec.module.update.interceptor.DownloadInterceptor;
import com.nortatec.module.update.interceptor.LoggingInterceptor;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * 下载用的Retrofit, build后作为单例供HttpDownloadRequest使用
 */
public class RetrofitClient {

    public static Retrofit retrofit;

    public static class Builder {
        public Context context;
        public String baseUrl;

        public Builder(Context context) {
            // Only the application context is kept, so the builder never holds an activity.
            this.context = context.getApplicationContext();
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Retrofit build() {
            // Application interceptors run in the order added, ahead of the cache; the network
            // interceptor runs only for requests that reach the network. 7 * 24 * 3600 is 604800.
            OkHttpClient client = new OkHttpClient.Builder()
                    .cache(new Cache(new File(context.getCacheDir(), "update"), 10 * 1024 * 1024))
                    .addInterceptor(new LoggingInterceptor())
                    .addInterceptor(new DownloadInterceptor())
                    .addInterceptor(new CacheInterceptor(context, 7 * 24 * 3600))
                    .addNetworkInterceptor(new CacheOnlineInterceptor())
                    .build();
            // baseUrl must be set first, because Retrofit rejects a null base URL and one whose
            // path does not end in '/'.
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client).build();
            return retrofit;
        }
    }
}
