/*
 * Wraps the NetEase NIM SDK for the session lifecycle and user lookups. login starts an SDK login
 * and returns its future. After login succeeds, setupAfterLogin registers five observers; onLogout
 * unregisters the same five, empties the user cache and then logs out. Online-status observation
 * has its own pair of methods. loadUserInfo answers from NimUserInfoCache when it can; otherwise
 * it fetches from the SDK and caches the result before answering.
 */
package com.lib.base.nim;

import android.text.TextUtils;

import com.lib.base.bean.AppUserInfo;
import com.lib.base.manager.AppUserManager;
import com.lib.base.nim.cache.NimUserInfoCache;
import com.lib.base.nim.observe.LoginSyncDataStatusObserver;
import com.lib.base.nim.observe.OnlineStatusObserver;
import com.lib.base.nim.observe.OtherClientsObserve;
import com.lib.base.nim.observe.RecentContactDeleteObserver;
import com.lib.base.nim.observe.RecentContactObserver;
import com.lib.base.nim.observe.UserInfoUpdateObserver;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Collections;
import java.util.List;

/**
 * 云信登录、登出与会话工具
 */
public class IMMessageUtils {

    /**
     * The callback is set on the future the SDK returns, and the future is handed back so the
     * caller can still abort a pending login.
     */
    public static AbortableFuture<LoginInfo> login(String account, String token, RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
        future.setCallback(callback);
        return future;
    }

    /**
     * 登录成功后注册会话相关观察者
     */
    public static void setupAfterLogin() {
        // onLogout unregisters this same set, so keep both lists in step when adding an observer.
        OtherClientsObserve.getInstance().observe();
        LoginSyncDataStatusObserver.getInstance().observe();
        UserInfoUpdateObserver.getInstance().observe();
        RecentContactObserver.getInstance().observe();
        RecentContactDeleteObserver.getInstance().observe();
    }

    /**
     * 注销观察者、清空缓存并登出云信
     */
    public static void onLogout() {
        OtherClientsObserve.getInstance().unObserve();
        LoginSyncDataStatusObserver.getInstance().unObserve();
        UserInfoUpdateObserver.getInstance().unObserve();
        RecentContactObserver.getInstance().unObserve();
        RecentContactDeleteObserver.getInstance().unObserve();
        // The cache is cleared before the SDK logout, so the next account never sees the previous
        // account's profiles.
        NimUserInfoCache.getInstance().clear();
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * Not part of setupAfterLogin or onLogout, so callers must register and unregister it
     * themselves.
     */
    public static void observeOnlineStatus() {
        OnlineStatusObserver.getInstance().observe();
    }

    public static void unObserveOnlineStatus() {
        OnlineStatusObserver.getInstance().unObserve();
    }

    /**
     * 先查缓存，没有再向云信获取
     */
    public static void loadUserInfo(String account, RequestCallback<NimUserInfo> callback) {
        NimUserInfo cached = NimUserInfoCache.getInstance().getUserInfo(account);
        // A cache hit answers synchronously on the calling thread; a miss answers later from the
        // SDK callback.
        if (cached != null) {
            callback.onSuccess(cached);
            return;
        }
        NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(account))
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> infos) {
                        // notify is false because this is a fetch result, not a pushed update.
                        NimUserInfoCache.getInstance().addOrUpdateUsers(infos, false);
                        // Reads back from the cache instead of from infos, so if the server
                        // returns nothing for this account the callback receives onSuccess(null).
                        callback.onSuccess(NimUserInfoCache.getInstance().getUserInfo(account));
                    }

                    @Override
                    public void onFailed(int code) {
                        // Failures and exceptions are passed to the caller unchanged.
                        callback.onFailed(code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        callback.onException(exception);
                    }
                });
    }

    /**
     * 是否当前用户发出的消息
     */
    public static boolean isOutgoing(IMMessage message) {
        AppUserInfo userInfo = AppUserManager.getInstance().getUserInfo();
        // When no one is logged in, no message counts as outgoing; otherwise the sender is
        // compared null-safely with the user's xmppUsername.
        return userInfo != null && TextUtils.equals(message.getFromAccount(), userInfo.getXmppUsername());
    }

    public static void clearUnreadCount(String account, SessionTypeEnum type) {
        NIMSDK.getMsgService().clearUnreadCount(account, type);
    }

    /**
     * 设置正在聊天的对象（该会话的新消息不计未读、不通知）
     */
    public static void setChattingAccount(String account, SessionTypeEnum type) {
        NIMSDK.getMsgService().setChattingAccount(account, type);
    }
}
