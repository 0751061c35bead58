// Stands in for the NetEase IM SDK's StatusBarNotificationConfig: the activity a message notice opens.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
}
