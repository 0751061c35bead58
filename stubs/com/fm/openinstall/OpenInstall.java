// Stand-in for OpenInstall: no install-attribution service is here, so there is no install or wake-up data to hand on.
package com.fm.openinstall;

import android.content.Intent;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;

public class OpenInstall {
    public static void getInstall(AppInstallAdapter listener) {
        listener.onInstall(null);
    }

    public static void getWakeUp(Intent intent, AppWakeUpAdapter listener) {
    }

    public static void reportRegister() {
    }
}
