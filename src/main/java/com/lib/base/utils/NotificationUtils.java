/*
 * Defines a source-only IntDef that lets lint restrict importance arguments to
 * NotificationManager's seven importance constants. Also defines ChannelConfig, which wraps a
 * NotificationChannel.
 */
package com.lib.base.utils;

import static android.app.NotificationManager.IMPORTANCE_DEFAULT;
import static android.app.NotificationManager.IMPORTANCE_HIGH;
import static android.app.NotificationManager.IMPORTANCE_LOW;
import static android.app.NotificationManager.IMPORTANCE_MAX;
import static android.app.NotificationManager.IMPORTANCE_MIN;
import static android.app.NotificationManager.IMPORTANCE_NONE;
import static android.app.NotificationManager.IMPORTANCE_UNSPECIFIED;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.IntDef;
import androidx.annotation.RequiresApi;

import com.lib.base.base.Applications;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NotificationUtils {
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({IMPORTANCE_UNSPECIFIED, IMPORTANCE_NONE, IMPORTANCE_MIN, IMPORTANCE_LOW, IMPORTANCE_DEFAULT, IMPORTANCE_HIGH, IMPORTANCE_MAX})
    public @interface Importance {
    }


    /**
     * CHANNEL_DEFAULT is built during class initialization, with the package name as both id and
     * name at default importance. Applications.getContext() must therefore already return a
     * context when this class is first used.
     */
    public static class ChannelConfig {
        @RequiresApi(api = Build.VERSION_CODES.O)
        private NotificationChannel channel;

        /* 默认通知渠道 */
        static final ChannelConfig CHANNEL_DEFAULT = new ChannelConfig(Applications.getContext().getPackageName(), Applications.getContext().getPackageName(), IMPORTANCE_DEFAULT);

        /**
         * Create a notification channel
         *
         * @param id         channel ID
         * @param name       channel name
         * @param importance importance see {@link Importance}
         */
        public ChannelConfig(String id, CharSequence name, @Importance int importance) {
            // NotificationChannel exists only from API 26; below that the channel field stays
            // null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channel = new NotificationChannel(id, name, importance);
            }
        }
    }

}
