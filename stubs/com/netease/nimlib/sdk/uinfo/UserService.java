// Stands in for the NetEase IM SDK's UserService: user info by account.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;
import java.util.Map;

public class UserService {
    /** The info of a known account, null for an unknown one. */
    public NimUserInfo getUserInfo(String account) {
        return NimServer.user(account);
    }

    /** Changes the given fields of the logged-in account's info. */
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        return NimServer.updateUser((String) fields.get(UserInfoFieldEnum.Name), (String) fields.get(UserInfoFieldEnum.AVATAR));
    }

    /** The infos of those accounts that exist. */
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return NimServer.users(accounts);
    }
}
