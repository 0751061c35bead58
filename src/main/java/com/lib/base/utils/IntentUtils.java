/*
 * Builds an Intent with a custom home action string and the default category.
 */
package com.lib.base.utils;

import android.content.Intent;

public class IntentUtils {

    public static Intent getHomeIntent() {
        Intent intent = new Intent("nortatecCom.intent.action.HOME");
        intent.addCategory("android.intent.category.DEFAULT");
        return intent;
    }
}
