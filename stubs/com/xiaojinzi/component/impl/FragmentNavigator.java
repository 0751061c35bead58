// Stands in for the Component router's FragmentNavigator: creates the fragment registered under a name.
package com.xiaojinzi.component.impl;

import androidx.fragment.app.Fragment;

import com.xiaojinzi.component.impl.fragment.FragmentManager;
import com.xiaojinzi.component.support.Function1;

public class FragmentNavigator {

    private final String name;

    public FragmentNavigator(String name) {
        this.name = name;
    }

    public Fragment navigate() {
        Function1<android.os.Bundle, ? extends Fragment> factory = FragmentManager.get(name);
        return factory == null ? null : factory.apply(null);
    }
}
