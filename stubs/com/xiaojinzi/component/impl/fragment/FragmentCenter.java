// Stands in for the Component router's FragmentCenter: loads and starts impl.fragment.<Host>FragmentGenerated.
package com.xiaojinzi.component.impl.fragment;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.impl.application.ModuleManager;

import java.util.HashMap;
import java.util.Map;

public class FragmentCenter {

    private static final FragmentCenter instance = new FragmentCenter();
    private final Map<String, MuduleFragmentImpl> modules = new HashMap<>();

    public static FragmentCenter getInstance() {
        return instance;
    }

    public synchronized void register(String host) {
        if (modules.containsKey(host)) return;
        MuduleFragmentImpl module = ModuleManager.load("com.xiaojinzi.component.impl.fragment.", host, "FragmentGenerated");
        if (module == null) return;
        modules.put(host, module);
        module.onCreate(Component.getApplication());
    }

    public synchronized void unregister(String host) {
        MuduleFragmentImpl module = modules.remove(host);
        if (module != null) module.onDestroy();
    }
}
