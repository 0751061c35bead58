// Stands in for the Component router's MuduleInterceptorImpl: a host's named and global interceptors.
package com.xiaojinzi.component.impl.interceptor;

import com.xiaojinzi.component.impl.RouterInterceptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MuduleInterceptorImpl {

    protected final Map<String, Class<? extends RouterInterceptor>> interceptorMap = new HashMap<>();

    public void initInterceptorMap() {
    }

    public abstract List<InterceptorBean> globalInterceptorList();

    public abstract String getHost();
}
