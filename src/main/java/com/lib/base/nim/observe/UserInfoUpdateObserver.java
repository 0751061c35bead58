/*
 * Keeps one shared listener for user-profile change notifications from the NIM SDK: observe
 * registers it and unObserve removes it. Each non-empty batch it receives is first merged into
 * NimUserInfoCache and then posted on the live bus through the single reused event, so subscribers
 * find the cache already updated.
 */
package com.lib.base.nim.observe;

import com.lib.base.livedatabus.Event;
import com.lib.base.livedatabus.LiveBusUtils;
import com.lib.base.log.LogUtils;
import com.lib.base.nim.cache.NimUserInfoCache;
import com.lib.base.utils.JSONUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

/**
 * 网易云信-用户信息修改事件的观察者
 */
public class UserInfoUpdateObserver implements IMObserverInterface, Observer<List<NimUserInfo>> {
    public static class InstanceHolder {
        public final static UserInfoUpdateObserver INSTANCE = new UserInfoUpdateObserver();
    }

    public static UserInfoUpdateObserver getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A single Event object is reused for every post, so its data is overwritten by the next
     * batch.
     */
    public Event<List<NimUserInfo>> event = new Event<>("EVENT_NIM_USER_INFO_UPDATE");

    private UserInfoUpdateObserver() {
    }

    public void observe() {
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(this, true);
    }

    public void unObserve() {
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(this, false);
    }

    @Override
    public void onEvent(List<NimUserInfo> nimUserInfos) {
        LogUtils.logInfo("收到用户资料信息更新消息: " + JSONUtils.toJson(nimUserInfos));

        // A null or empty batch is logged but changes neither the cache nor the bus.
        if (nimUserInfos != null && !nimUserInfos.isEmpty()) {
            NimUserInfoCache.getInstance().addOrUpdateUsers(nimUserInfos, true);

            event.setData(nimUserInfos);
            LiveBusUtils.post(event);
        }
    }
}
