// Stands in for the Component router's Component: holds the Application the modules are created with.
package com.xiaojinzi.component;

import android.app.Application;

public class Component {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
