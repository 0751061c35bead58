// Stands in for the NetEase IM SDK's AuthService: login, logout and kicking the account's other devices.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;

public class AuthService {
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        return NimServer.login(info);
    }

    public void logout() {
        NimServer.logout();
    }

    public InvocationFuture<Void> kickOtherClient(OnlineClient client) {
        return NimServer.kick(client);
    }
}
