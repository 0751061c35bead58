/*
 * Process-wide, thread-safe map from NIM account to profile. IMMessageUtils fills it from fetches
 * and empties it on logout.
 */
package com.lib.base.nim.cache;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 云信用户资料缓存（按账号）
 */
public class NimUserInfoCache {

    public static class InstanceHolder {
        public static final NimUserInfoCache INSTANCE = new NimUserInfoCache();
    }

    public static NimUserInfoCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * ConcurrentHashMap rejects null keys and values, which is why entries are checked before put
     * and lookups are checked for a null account.
     */
    public final Map<String, NimUserInfo> users = new ConcurrentHashMap<>();

    /**
     * @param notify 资料变更是否来自云信推送（推送的事件由观察者自行发出）
     */
    public void addOrUpdateUsers(List<NimUserInfo> infos, boolean notify) {
        // A null list is ignored; a later entry for the same account overwrites an earlier one.
        if (infos == null) {
            return;
        }
        for (NimUserInfo info : infos) {
            if (info != null && info.getAccount() != null) {
                users.put(info.getAccount(), info);
            }
        }
    }

    public NimUserInfo getUserInfo(String account) {
        // A null account returns null instead of letting the map throw.
        return account == null ? null : users.get(account);
    }

    public void clear() {
        users.clear();
    }
}
