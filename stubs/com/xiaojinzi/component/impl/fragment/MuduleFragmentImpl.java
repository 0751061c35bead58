// Stands in for the Component router's MuduleFragmentImpl: registers a host's fragment factories on create.
package com.xiaojinzi.component.impl.fragment;

import android.app.Application;

import java.util.HashSet;

public abstract class MuduleFragmentImpl {

    public void onCreate(Application application) {
    }

    public void onDestroy() {
    }

    public abstract HashSet<String> getFragmentNameSet();

    public abstract String getHost();
}
