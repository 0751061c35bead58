/*
 * Receives broadcasts and passes the current connectivity, read through NetworkUtils.isConnected,
 * to a NetChangeListener. When there is no listener, each broadcast is ignored.
 */
package com.lib.base.utils.network;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lib.base.base.BaseActivity;

/**
 * 描述：网络监听的广播接收者
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

  public NetBroadcastReceiver() {
    // The listener is copied from BaseActivity's static field at construction, so later changes to
    // that field do not reach this receiver.
    this.listener = BaseActivity.sNetChangeListener;
  }

  public NetChangeListener listener;

  @SuppressLint("UnsafeProtectedBroadcastReceiver")
  @Override
  public void onReceive(Context context, Intent intent) {
    if (listener == null) {
      return;
    }
    boolean isConnected = NetworkUtils.isConnected(context);
    listener.onNetworkChanged(isConnected);
  }

  /**
   * 描述：网络连接改变的监听
   */
  public interface NetChangeListener {

    void onNetworkChanged(boolean isConnected);
  }
}
