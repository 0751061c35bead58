/*
 * Singleton that, once observe registers it with the SDK auth observer, logs when the data sync
 * after login begins and when it completes. It posts no event and ignores any other sync status;
 * unObserve removes the registration.
 */
package com.lib.base.nim.observe;

import com.lib.base.log.LogUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

/**
 * 云信登录同步与更新相关监听
 *
 */

public class LoginSyncDataStatusObserver implements IMObserverInterface, Observer<LoginSyncStatus> {

    public static class InstanceHolder {
        public static final LoginSyncDataStatusObserver instance = new LoginSyncDataStatusObserver();
    }

    public static LoginSyncDataStatusObserver getInstance() {
        return LoginSyncDataStatusObserver.InstanceHolder.instance;
    }

    public void observe() {
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(this, true);
    }

    public void unObserve() {
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(this, false);
    }

    private LoginSyncDataStatusObserver() {

    }

    @Override
    public void onEvent(LoginSyncStatus loginSyncStatus) {
        // The status is compared by identity against the two enum constants, so a null status
        // matches neither branch and nothing is logged.
        if (loginSyncStatus == LoginSyncStatus.BEGIN_SYNC) {
            LogUtils.logObject("login sync data begin");
        } else if (loginSyncStatus == LoginSyncStatus.SYNC_COMPLETED) {
            LogUtils.logObject("login sync data completed");
        }
    }
}
