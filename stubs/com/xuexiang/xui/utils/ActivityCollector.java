// Stand-in for XUI's ActivityCollector: the activities alive now.
package com.xuexiang.xui.utils;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityCollector {
    private static final Map<Activity, Class<?>> activities = new LinkedHashMap<>();

    public static void a(Activity activity, Class<?> clazz) {
        activities.put(activity, clazz);
    }

    public static void a(Activity activity) {
        activities.remove(activity);
    }

    /** Whether an activity of this class is alive. */
    public static boolean b(Class<?> clazz) {
        return activities.containsValue(clazz);
    }
}
