// Stands in for the Component router's ModuleManager: finds impl.application.<Host>ModuleApplicationGeneratedDefault
// by name and starts it, which registers the host's routes, services, interceptors and fragments.
package com.xiaojinzi.component.impl.application;

import android.util.Log;

import com.xiaojinzi.component.Component;

import java.util.HashMap;
import java.util.Map;

public class ModuleManager {

    private static final ModuleManager instance = new ModuleManager();
    private final Map<String, ModuleApplicationImpl> modules = new HashMap<>();

    public static ModuleManager getInstance() {
        return instance;
    }

    public void registerArr(String... hosts) {
        for (String host : hosts) register(host);
    }

    public synchronized void register(String host) {
        if (modules.containsKey(host)) return;
        ModuleApplicationImpl module = load("com.xiaojinzi.component.impl.application.", host, "ModuleApplicationGeneratedDefault");
        if (module == null) {
            Log.w("Router", "module '" + host + "' not found");
            return;
        }
        modules.put(host, module);
        module.initList();
        module.onCreate(Component.getApplication());
    }

    /** Creates prefix + Host + suffix (host capitalised), or returns null when no such class exists. */
    @SuppressWarnings("unchecked")
    public static <T> T load(String prefix, String host, String suffix) {
        try {
            return (T) Class.forName(prefix + Character.toUpperCase(host.charAt(0)) + host.substring(1) + suffix)
                    .getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
