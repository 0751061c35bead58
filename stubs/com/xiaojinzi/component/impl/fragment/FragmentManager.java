// Stands in for the Component router's FragmentManager: fragment name to the factory that creates it.
package com.xiaojinzi.component.impl.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.xiaojinzi.component.support.Function1;

import java.util.HashMap;
import java.util.Map;

public class FragmentManager {

    private static final Map<String, Function1<Bundle, ? extends Fragment>> factories = new HashMap<>();

    public static synchronized void register(String name, Function1<Bundle, ? extends Fragment> factory) {
        factories.put(name, factory);
    }

    public static synchronized void unregister(String name) {
        factories.remove(name);
    }

    public static synchronized Function1<Bundle, ? extends Fragment> get(String name) {
        return factories.get(name);
    }
}
