// Stands in for the Component router's RouterCenter: loads impl.<Host>RouterGenerated and keeps all routes.
package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.bean.RouterBean;
import com.xiaojinzi.component.impl.application.ModuleManager;

import java.util.HashMap;
import java.util.Map;

public class RouterCenter {

    private static final RouterCenter instance = new RouterCenter();
    private final Map<String, ModuleRouterImpl> modules = new HashMap<>();
    private final Map<String, RouterBean> routes = new HashMap<>();

    public static RouterCenter getInstance() {
        return instance;
    }

    public synchronized void register(String host) {
        if (modules.containsKey(host)) return;
        ModuleRouterImpl module = ModuleManager.load("com.xiaojinzi.component.impl.", host, "RouterGenerated");
        if (module == null) return;
        module.initMap();
        modules.put(host, module);
        routes.putAll(module.routerBeanMap);
    }

    public synchronized void unregister(String host) {
        ModuleRouterImpl module = modules.remove(host);
        if (module != null) routes.keySet().removeAll(module.routerBeanMap.keySet());
    }

    public synchronized RouterBean get(String hostAndPath) {
        return routes.get(hostAndPath);
    }
}
