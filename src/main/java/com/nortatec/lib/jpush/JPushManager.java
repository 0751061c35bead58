/*
 * Keeps the current alias in one static field shared by the whole process; setAlias overwrites it
 * and deleteAlias clears it only on a match.
 */
package com.nortatec.lib.jpush;

import android.content.Context;
import android.text.TextUtils;

/**
 * 推送别名。未集成推送 SDK，别名只记在本进程
 */
public class JPushManager {

    public static String alias;

    public static void setAlias(Context context, String alias) {
        JPushManager.alias = alias;
    }

    public static void deleteAlias(Context context, String alias) {
        // TextUtils.equals treats two nulls as equal; a different alias leaves the stored one in
        // place.
        if (TextUtils.equals(JPushManager.alias, alias)) {
            JPushManager.alias = null;
        }
    }
}
