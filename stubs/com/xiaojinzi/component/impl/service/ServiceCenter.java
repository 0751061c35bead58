// Stands in for the Component router's ServiceCenter: loads and starts impl.service.<Host>ServiceGenerated.
package com.xiaojinzi.component.impl.service;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.impl.application.ModuleManager;

import java.util.HashMap;
import java.util.Map;

public class ServiceCenter {

    private static final ServiceCenter instance = new ServiceCenter();
    private final Map<String, MuduleServiceImpl> modules = new HashMap<>();

    public static ServiceCenter getInstance() {
        return instance;
    }

    public synchronized void register(String host) {
        if (modules.containsKey(host)) return;
        MuduleServiceImpl module = ModuleManager.load("com.xiaojinzi.component.impl.service.", host, "ServiceGenerated");
        if (module == null) return;
        modules.put(host, module);
        module.onCreate(Component.getApplication());
    }

    public synchronized void unregister(String host) {
        MuduleServiceImpl module = modules.remove(host);
        if (module != null) module.onDestroy();
    }
}
