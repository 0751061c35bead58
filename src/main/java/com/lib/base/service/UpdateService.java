/*
 * Update-check contract taking a non-null activity and a flag for whether a click started the
 * check.
 */
package com.lib.base.service;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

/**
 *  版本更新
 * 模块实现的接口
 */

@MainThread
public interface UpdateService {
    void checkUpdate(@NonNull FragmentActivity activity, boolean clickCheckUpdate);
}
