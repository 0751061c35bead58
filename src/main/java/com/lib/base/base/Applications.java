/*
 * Keeps one static reference to the running Application, set in attachBaseContext, and hands it
 * out through four getters that all return that same field; before attachment every getter returns
 * null.
 */
package com.lib.base.base;

import android.app.Application;
import android.content.Context;

/**
 * 全局 Application 持有者：子类（BaseApplication）在 attachBaseContext 时登记自身，
 * 因而 ContentProvider 创建时即可取用。
 */
public class Applications extends Application {

    public static Application application;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        application = this;
    }

    public static Application getApplication() {
        return application;
    }

    public static Application getInstance() {
        return application;
    }

    /**
     * Callers such as BuildEnv dereference this result directly, so calling them before attachment
     * throws a NullPointerException.
     */
    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }
}
