// Stands in for the Component router's InterceptorCenter: loads impl.interceptor.<Host>InterceptorGenerated,
// finds interceptors by name and lists the global ones by priority.
package com.xiaojinzi.component.impl.interceptor;

import com.xiaojinzi.component.cache.ClassCache;
import com.xiaojinzi.component.impl.RouterInterceptor;
import com.xiaojinzi.component.impl.application.ModuleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterceptorCenter {

    private static final InterceptorCenter instance = new InterceptorCenter();
    private final Map<String, MuduleInterceptorImpl> modules = new HashMap<>();

    public static InterceptorCenter getInstance() {
        return instance;
    }

    public synchronized void register(String host) {
        if (modules.containsKey(host)) return;
        MuduleInterceptorImpl module = ModuleManager.load("com.xiaojinzi.component.impl.interceptor.", host, "InterceptorGenerated");
        if (module == null) return;
        module.initInterceptorMap();
        modules.put(host, module);
    }

    public synchronized void unregister(String host) {
        modules.remove(host);
    }

    public synchronized RouterInterceptor getByName(String name) {
        for (MuduleInterceptorImpl module : modules.values()) {
            Class<? extends RouterInterceptor> type = module.interceptorMap.get(name);
            if (type != null) return ClassCache.get(type);
        }
        return null;
    }

    /** A new list, highest priority first. */
    public synchronized List<RouterInterceptor> getGlobalInterceptorList() {
        List<InterceptorBean> beans = new ArrayList<>();
        for (MuduleInterceptorImpl module : modules.values()) beans.addAll(module.globalInterceptorList());
        beans.sort((a, b) -> b.priority - a.priority);
        List<RouterInterceptor> list = new ArrayList<>();
        for (InterceptorBean bean : beans) list.add(bean.interceptor);
        return list;
    }
}
