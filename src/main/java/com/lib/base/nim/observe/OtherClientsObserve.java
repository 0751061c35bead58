/*
 * Singleton that reacts to the list of other devices signed in to the same account. On a
 * notification it unregisters itself, logs the list, and asks the SDK to kick each Android, iOS
 * and WindowsPhone client, logging how each request ends; other client types stay online. Both
 * handlers are synchronized on the instance, so overlapping calls run one after another.
 */
package com.lib.base.nim.observe;

import androidx.annotation.NonNull;

import com.lib.base.log.LogUtils;
import com.lib.base.utils.JSONUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.OnlineClient;

import java.util.List;

/***
 *  多端登录监听
 */
public class OtherClientsObserve implements IMObserverInterface, Observer<List<OnlineClient>> {

    public static class InstanceHolder {
        public static final OtherClientsObserve instance = new OtherClientsObserve();
    }

    public static OtherClientsObserve getInstance() {
        return OtherClientsObserve.InstanceHolder.instance;
    }

    public void observe() {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(this, true);
    }

    public void unObserve() {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(this, false);
    }

    private OtherClientsObserve() {

    }

    @Override
    public synchronized void onEvent(List<OnlineClient> clients) {
        // Unregistering comes first, so only one notification is handled per observe call, and
        // observe must be called again to react to later logins elsewhere. Because it runs before
        // the null check, even a null or empty list ends the observation.
        this.unObserve();
        LogUtils.logInfo("云信多端登录: " + JSONUtils.toJson(clients));
        if (clients == null || clients.isEmpty()) {
            return;
        }
        this.dealTick(clients);
        return;
    }

    private synchronized void dealTick(@NonNull List<OnlineClient> clients) {
        for (OnlineClient client : clients) {
            // Types 1, 2 and 8 fall through to the same kick request; any other type matches no
            // case and is skipped.
            switch (client.getClientType()) {
                case 1: // Android
                case 2: // iOS
                case 8: // WindowsPhone
                    // 主动踢掉其他端
                    NIMClient.getService(AuthService.class).kickOtherClient(client).setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            LogUtils.logInfo("云信多端登录，踢出 " + getNameByClientType(client.getClientType()) + " 设备下线");
                        }

                        @Override
                        public void onFailed(int code) {
                            LogUtils.logInfo("云信多端登录，踢出 " + getNameByClientType(client.getClientType()) + " 设备失败" + "==>code:" + code);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            LogUtils.logInfo("云信多端登录，踢出 " + getNameByClientType(client.getClientType()) + " 设备异常");
                        }
                    });
                    break;

            }
        }
    }

    private String getNameByClientType(int clientType) {
        // Types not listed below leave the empty string, so their log lines show no device name.
        String name = "";
        switch (clientType) {
            case 1:
                name = "Android";
                break;
            case 2:
                name = "iOS";
                break;
            case 4:
                name = "Windows";
                break;
            case 64:
                name = "MAC";
                break;
            case 0:
                name = "UNKNOW";
                break;
            case 16:
                name = "Web";
                break;
            case 32:
                name = "REST";
                break;
            case 8:
                name = "WindowsPhone";
                break;
        }
        return name;
    }

}
