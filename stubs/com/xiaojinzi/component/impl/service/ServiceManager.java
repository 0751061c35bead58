// Stands in for the Component router's ServiceManager: service interface to the Callable that supplies it.
package com.xiaojinzi.component.impl.service;

import com.xiaojinzi.component.support.Callable;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {

    private static final Map<Class<?>, Callable<?>> services = new HashMap<>();

    public static synchronized <T> void register(Class<T> type, Callable<? extends T> callable) {
        services.put(type, callable);
    }

    public static synchronized void unregister(Class<?> type) {
        services.remove(type);
    }

    public static synchronized <T> T get(Class<T> type) {
        Callable<?> callable = services.get(type);
        return callable == null ? null : type.cast(callable.get());
    }
}
