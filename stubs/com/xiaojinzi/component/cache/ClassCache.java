// Stands in for the Component router's ClassCache: one instance per interceptor class.
package com.xiaojinzi.component.cache;

import java.util.HashMap;
import java.util.Map;

public class ClassCache {

    private static final Map<Class<?>, Object> map = new HashMap<>();

    public static synchronized <T> T get(Class<T> c) {
        Object o = map.get(c);
        if (o == null) {
            try {
                o = c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            map.put(c, o);
        }
        return c.cast(o);
    }

    public static synchronized void clear() {
        map.clear();
    }
}
