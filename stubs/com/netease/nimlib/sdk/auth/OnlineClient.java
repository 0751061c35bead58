// Stands in for the NetEase IM SDK's OnlineClient: one device an account is logged in on.
package com.netease.nimlib.sdk.auth;

public class OnlineClient {
    private final int clientType;
    private final long loginTime;

    public OnlineClient(int clientType, long loginTime) {
        this.clientType = clientType;
        this.loginTime = loginTime;
    }

    public int getClientType() {
        return clientType;
    }

    public long getLoginTime() {
        return loginTime;
    }
}
