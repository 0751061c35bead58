// Stand-in for OpenInstall: answers with the install and wake-up data it holds (none unless set) and counts register reports.
package com.fm.openinstall;

import android.content.Intent;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    public static AppData install, wakeUp;
    public static int registers;

    public static void getInstall(AppInstallAdapter listener) {
        listener.onInstall(install);
    }

    public static void getWakeUp(Intent intent, AppWakeUpAdapter listener) {
        if (wakeUp != null && listener != null) listener.onWakeUp(wakeUp);
    }

    public static void reportRegister() {
        registers++;
    }
}
