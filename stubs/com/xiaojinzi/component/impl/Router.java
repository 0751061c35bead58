// Stands in for the Component router's Router: entry point of page and fragment navigation.
package com.xiaojinzi.component.impl;

import android.content.Context;

public class Router {

    public static Navigator with() {
        return new Navigator(null);
    }

    public static Navigator with(Context context) {
        return new Navigator(context);
    }

    public static FragmentNavigator with(String fragmentName) {
        return new FragmentNavigator(fragmentName);
    }
}
