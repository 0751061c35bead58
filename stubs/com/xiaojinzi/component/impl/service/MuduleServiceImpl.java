// Stands in for the Component router's MuduleServiceImpl: registers a host's services on create.
package com.xiaojinzi.component.impl.service;

import android.app.Application;

public abstract class MuduleServiceImpl {

    public void onCreate(Application application) {
    }

    public void onDestroy() {
    }

    public abstract String getHost();
}
