// Stands in for the NetEase IM SDK's StatusBarNotificationConfig: the activity a message notice opens, and its icon.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
}
