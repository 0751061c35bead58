/*
 * Contract of the main module, for main-thread use. It opens a tab or a page in a context, uploads
 * a file for a lifecycle owner with a listener, and runs a request from an activity, sending the
 * outcome to a callback.
 */
package com.lib.base.service;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.lib.base.callback.CommonCallbackImp;
import com.lib.base.listener.UploadListener;

/**
 * 主模块实现的接口
 */

@MainThread
public interface MainService {
    void openTab(Context context, int tabIndex);

    void openPageWithFlags(Context context, boolean reboot, int shareScene, boolean... flags);

    void uploadFile(LifecycleOwner owner, String filePath, UploadListener listener);

    void requestAction(AppCompatActivity activity, int requestCode, CommonCallbackImp callback, String... params);

    void openPage(Context context, int shareScene, String destClassName, boolean reboot);
}
