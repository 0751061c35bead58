/*
 * Treats the app as a release build whenever its ApplicationInfo flags lack FLAG_DEBUGGABLE, read
 * through the globally registered application context.
 */
package app.build.env.mode;

import android.content.pm.ApplicationInfo;

import com.lib.base.base.Applications;

/**
 * 构建环境：调试包（debuggable）以外都算正式包
 */
public class BuildEnv {

    public static boolean isRelease() {
        return (Applications.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }
}
