/*
 * Entry point that builds a fresh OkHttpClient and Retrofit on every call, using the configuration
 * from HttpBuildManager; nothing is cached between calls.
 */
package com.nortatec.lib.network;

import com.lib.base.thread.JDThreadExecutor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 网络请求的总管理类
 */
public class HttpManager {
    public static class SingleTonHolder{
        public static final HttpManager INSTANCE = new HttpManager();
        public static HttpManager getInstance() {
            return INSTANCE;
        }
    }

    public static HttpManager getInstance() {
        return SingleTonHolder.getInstance();
    }

    private HttpManager() {}

    public synchronized Retrofit createRetrofit() {
        return createRetrofitWithCallback(false);
    }

    /**
     * 创建 Retrofit 对象
     * @param isThreadExecutor true 代表使用当前线程池
     * @return Retrofit 实例对象
     */
    public synchronized Retrofit createRetrofitWithCallback(boolean isThreadExecutor) {
        OkHttpClient okHttpClient = createClient();
        Retrofit.Builder builder = HttpBuildManager.getInstance().createRetrofitBuilder(okHttpClient);
        // When true, response callbacks run on the JDThreadExecutor pool instead of on Retrofit's
        // default callback executor.
        if (isThreadExecutor) {
            builder.callbackExecutor(JDThreadExecutor.getInstance().getThreadPool());
        }
        return builder.build();
    }

    /**
     * Each call builds a new client, with its own interceptors and timeouts.
     */
    public final synchronized OkHttpClient createClient() {
        return HttpBuildManager.getInstance().createClientBuilder().build();
    }

}
