package com.nortatec.lib.network.interfaces;

import okhttp3.Interceptor;

/**
 * 网络库拦截器
 */
public interface HttpInterceptor extends Interceptor {
}
