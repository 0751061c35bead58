// Stands in for the NetEase IM SDK's NIMClient: configuration, start (with auto-login) and services.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private static LoginInfo autoLogin;

    public static void config(Context context, LoginInfo info, SDKOptions options) {
        NimServer.context = context.getApplicationContext();
        NimServer.options = options;
        autoLogin = info;
    }

    /** Starts the client; with login info from config it logs in on its own. */
    public static void initSDK() {
        if (autoLogin != null) {
            NimServer.login(autoLogin);
        }
    }

    public static <T> T getService(Class<T> service) {
        return service.cast(services.computeIfAbsent(service, c -> {
            try {
                return c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(c.getName(), e);
            }
        }));
    }
}
