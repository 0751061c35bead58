/*
 * Lifecycle hook for the module host "pay". On create it runs the superclass's onCreate, then
 * passes the host to the register method of five singleton centers: router, service, interceptor,
 * router degrade and fragment. On destroy it unregisters the host from the same centers in the
 * same order, then clears ClassCache.
 */
package com.xiaojinzi.component.impl.application;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.cache.ClassCache;
import com.xiaojinzi.component.impl.RouterCenter;
import com.xiaojinzi.component.impl.RouterDegradeCenter;
import com.xiaojinzi.component.impl.fragment.FragmentCenter;
import com.xiaojinzi.component.impl.interceptor.InterceptorCenter;
import com.xiaojinzi.component.impl.service.ServiceCenter;

/**
 * Keep stops code shrinking from removing or renaming the class.
 */
@Keep
@ComponentGeneratedAnno
public final class PayModuleApplicationGeneratedDefault extends ModuleApplicationImpl {

    public PayModuleApplicationGeneratedDefault() {
    }

    @java.lang.Override
    public void initList() {
        super.initList();
    }

    @java.lang.Override
    public void onCreate(Application application) {
        super.onCreate(application);
        RouterCenter.getInstance().register(this.getHost());
        ServiceCenter.getInstance().register(this.getHost());
        InterceptorCenter.getInstance().register(this.getHost());
        RouterDegradeCenter.getInstance().register(this.getHost());
        FragmentCenter.getInstance().register(this.getHost());
    }

    @java.lang.Override
    public void onDestroy() {
        super.onDestroy();
        RouterCenter.getInstance().unregister(this.getHost());
        ServiceCenter.getInstance().unregister(this.getHost());
        InterceptorCenter.getInstance().unregister(this.getHost());
        RouterDegradeCenter.getInstance().unregister(this.getHost());
        FragmentCenter.getInstance().unregister(this.getHost());
        // Cleared only after every center has unregistered the host.
        ClassCache.clear();
    }

    @java.lang.Override
    public java.lang.String getHost() {
        // Every register and unregister call above reads its key from here, so changing this
        // string moves all ten calls together.
        return "pay";
    }

}
