/*
 * Service contract for switching the home tab by index, or opening home from a context.
 */
package com.lib.base.service;

import android.content.Context;

import androidx.annotation.MainThread;

@MainThread
public interface HomeService {
    void switchTab(int index, boolean clearTop);

    void openHome(Context context,
                  int index, boolean clearTop);
}
