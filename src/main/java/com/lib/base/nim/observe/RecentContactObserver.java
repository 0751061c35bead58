/*
 * Singleton that, once observe has registered it with the SDK message observer, logs each batch of
 * updated recent contacts as JSON and republishes it on the live data bus. unObserve removes the
 * registration.
 */
package com.lib.base.nim.observe;

import com.lib.base.livedatabus.Event;
import com.lib.base.livedatabus.LiveBusUtils;
import com.lib.base.log.LogUtils;
import com.lib.base.utils.JSONUtils;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 会话更新观察者
 *
 */

public class RecentContactObserver implements IMObserverInterface, Observer<List<RecentContact>> {

    public static class InstanceHolder {
        public static final RecentContactObserver instance = new RecentContactObserver();
    }

    public static RecentContactObserver getInstance() {
        return RecentContactObserver.InstanceHolder.instance;
    }

    public void observe() {
        NIMSDK.getMsgServiceObserve().observeRecentContact(this, true);
    }

    public void unObserve() {
        NIMSDK.getMsgServiceObserve().observeRecentContact(this, false);
    }

    private RecentContactObserver() {

    }

    public Event<List<RecentContact>> event = new Event<>("EVENT_RECENT_CONTACT_UPDATE_MESSAGE");

    @Override
    public void onEvent(List<RecentContact> recentContact) {
        LogUtils.logInfo("收到会话更新消息: " + JSONUtils.toJson(recentContact));
        // Only null is filtered out: unlike the receive-message observers, an empty list is still
        // posted, and the same Event instance carries each update.
        if (recentContact == null) {
            return;
        }
        event.setData(recentContact);
        LiveBusUtils.post(event);
    }

}
