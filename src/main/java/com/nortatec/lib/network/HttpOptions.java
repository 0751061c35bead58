/*
 * Process-wide holder for the base URL that HttpBuildManager reads when building Retrofit, plus a
 * static map of encryption handlers keyed by name. addDomain forwards to RetrofitManager.
 */
package com.nortatec.lib.network;

import com.nortatec.lib.network.interfaces.HttpEncryptionInterface;

import java.util.HashMap;
import java.util.Map;

public class HttpOptions {

    /**
     * Static and shared by all callers; getEncryptionMap returns this same map, not a copy.
     */
    public static final Map<String, HttpEncryptionInterface> encryptionMap = new HashMap<>();

    public String baseUrl;

    public static class SingleTonHolder {
        public static final HttpOptions INSTANCE = new HttpOptions();
        public static HttpOptions getInstance() {
            return INSTANCE;
        }
    }

    private HttpOptions() {}

    public static HttpOptions getInstance() {
        return SingleTonHolder.getInstance();
    }


    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Must be called before HttpManager builds a Retrofit, because the Retrofit builder reads this
     * value.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }


    public Map<String, HttpEncryptionInterface> getEncryptionMap() {
        return encryptionMap;
    }

    /**
     * 添加域名
     *
     * @param domainType    域名类型名称
     * @param domainUrl     域名地址
     */
    public void addDomain(String domainType, String domainUrl) {
        RetrofitManager.addDomain(domainType, domainUrl);
    }
}
