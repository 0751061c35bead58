/*
 * Login contract for main-thread use; every entry point takes variable string parameters, and some
 * also take a context.
 */
package com.lib.base.service;

import android.content.Context;

import androidx.annotation.MainThread;

/**
 * 登录模块的统一接口入口
 */
@MainThread
public interface LoginService {
    void loginSilently(boolean tip, String... params);

    void loginWithParams(String... params);

    void launchLogin(Context context, String... params);

    void login(Context context, boolean first, String... params);
}
