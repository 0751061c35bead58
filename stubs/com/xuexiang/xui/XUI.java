// Stand-in for XUI's XUI entry class.
package com.xuexiang.xui;

import android.app.Activity;
import android.content.Context;

public class XUI {
    private static Context context;

    /** Called by every screen before its creation: keeps the application context for the helpers. */
    public static void a(Activity activity) {
        context = activity.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
