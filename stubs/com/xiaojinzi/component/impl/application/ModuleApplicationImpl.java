// Stands in for the Component router's ModuleApplicationImpl: a host module's start and stop.
package com.xiaojinzi.component.impl.application;

import android.app.Application;

public abstract class ModuleApplicationImpl {

    public void initList() {
    }

    public void onCreate(Application application) {
    }

    public void onDestroy() {
    }

    public abstract String getHost();
}
