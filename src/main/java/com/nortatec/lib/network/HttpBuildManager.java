/*
 * Builds the OkHttp client builder and the Retrofit builder that HttpManager uses. Every client
 * therefore gets the same URL switching, interceptors and timeouts, and every Retrofit gets the
 * same base URL and factories.
 */
package com.nortatec.lib.network;

import com.nortatec.lib.network.interceptor.HttpEncryptInterceptor;
import com.nortatec.lib.network.interceptor.HttpHeaderInterceptor;
import com.nortatec.lib.network.interceptor.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class HttpBuildManager {

    public static class SingleTonHolder{
        public static final HttpBuildManager INSTANCE = new HttpBuildManager();
        public static HttpBuildManager getInstance() {
            return INSTANCE;
        }
    }

    public static HttpBuildManager getInstance() {
        return SingleTonHolder.getInstance();
    }

    private HttpBuildManager() {}

    public synchronized OkHttpClient.Builder createClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Applied to the builder before the interceptors below are added.
        RetrofitManager.applyUrlManager(builder);
        builder.addInterceptor(new HttpHeaderInterceptor());
        // Application interceptors run in the order they were added: headers first, then logging
        // at level BODY, then HttpEncryptInterceptor. The log therefore shows each request before
        // that last interceptor handles it.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(interceptor);
        builder.addInterceptor(new HttpEncryptInterceptor());
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        return builder;
    }

    public synchronized Retrofit.Builder createRetrofitBuilder(OkHttpClient client) {
        // Retrofit tries factories in the order they were added, so the LiveData converter is
        // asked first, then FastJson, then scalars. LiveData call adapters are likewise asked
        // before RxJava2. The base URL must be set in HttpOptions first, since Retrofit rejects a
        // null base URL.
        return new Retrofit.Builder()
                .baseUrl(HttpOptions.getInstance().getBaseUrl())
                .addConverterFactory(RetrofitManager.createLiveDataConverterFactory())
                .addConverterFactory(RetrofitManager.createFastJsonConverterFactory())
                .addCallAdapterFactory(RetrofitManager.createLiveDataCallAdapterFactory())
                .addConverterFactory(RetrofitManager.createScalarsConverterFactory())
                .addCallAdapterFactory(RetrofitManager.createRxJava2CallAdapterFactory())
                .client(client);
    }

}
