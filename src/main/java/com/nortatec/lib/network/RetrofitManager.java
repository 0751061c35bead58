/*
 * Static helpers that supply the converter and call adapter factories HttpBuildManager registers
 * on Retrofit. They also hook RetrofitUrlManager into an OkHttp builder and register named domains
 * with it.
 */
package com.nortatec.lib.network;

import android.text.TextUtils;

import com.nortatec.lib.network.calladapter.LiveDataCallAdapterFactory;
import com.nortatec.lib.network.calladapter.LiveDataResponseBodyConverterFactory;
import com.nortatec.lib.network.convert.FastJsonConverterFactory;
import com.lib.base.log.LogUtils;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class RetrofitManager {

    public static Converter.Factory createLiveDataConverterFactory() {
        return LiveDataResponseBodyConverterFactory.create();
    }

    public static Converter.Factory createFastJsonConverterFactory() {
        return FastJsonConverterFactory.create();
    }

    public static CallAdapter.Factory createRxJava2CallAdapterFactory() {
        return RxJava2CallAdapterFactory.create();
    }

    public static CallAdapter.Factory createLiveDataCallAdapterFactory() {
        return LiveDataCallAdapterFactory.create();
    }

    public static Converter.Factory createScalarsConverterFactory() {
        return ScalarsConverterFactory.create();
    }
    /**
     * Hooks the shared RetrofitUrlManager instance into the builder; addDomain registers names on
     * that same instance.
     */
    public static void applyUrlManager(OkHttpClient.Builder builder){
        RetrofitUrlManager.getInstance().with(builder);
    }

    /**
     * 添加域名的切换方式
     * @param domainType    域名类型的名称
     * @param domainUrl     域名地址
     */
    public static void addDomain(String domainType, String domainUrl) {
        // TextUtils.isEmpty treats null as empty, so a null or empty type or URL is ignored
        // without any log.
        if (!TextUtils.isEmpty(domainType) && !TextUtils.isEmpty(domainUrl)) {
            LogUtils.logDebug("RetrofitManager", "添加Http跟路径类型" + " key: " + domainType + "   value: " + domainUrl);
            RetrofitUrlManager.getInstance().putDomain(domainType, domainUrl);
        }
    }

}
