/*
 * Two notification helpers. One cancels every notification this app has posted. The other builds
 * an intent that opens the app's notification settings, choosing the screen by Android version.
 */
package com.lib.base.manager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 通知相关
 */
public class AppNotificationManager {

    /**
     * 清除本应用的全部通知（桌面角标随之清除）
     */
    public static void clearBadge(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * 本应用通知设置页；8.0以下为应用详情页
     */
    public static Intent getNotificationSettingIntent(Context context) {
        Intent intent;
        // API 26 added a notification settings screen for each app, keyed by a package extra.
        // Older versions fall back to the app details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK lets callers start the intent from a context that is not an Activity.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
