/*
 * Singleton that, once observe has registered it with the SDK message observer, logs each deleted
 * recent contact as JSON and republishes it on the live data bus. A null contact is logged but not
 * posted, and unObserve removes the registration.
 */
package com.lib.base.nim.observe;

import com.lib.base.livedatabus.Event;
import com.lib.base.livedatabus.LiveBusUtils;
import com.lib.base.log.LogUtils;
import com.lib.base.utils.JSONUtils;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * 会话消息删除观察者
 *
 */

public class RecentContactDeleteObserver implements IMObserverInterface, Observer<RecentContact> {

    public static class InstanceHolder {
        public static final RecentContactDeleteObserver instance = new RecentContactDeleteObserver();
    }

    public static RecentContactDeleteObserver getInstance() {
        return RecentContactDeleteObserver.InstanceHolder.instance;
    }

    public void observe() {
        NIMSDK.getMsgServiceObserve().observeRecentContactDeleted(this, true);
    }

    public void unObserve() {
        NIMSDK.getMsgServiceObserve().observeRecentContactDeleted(this, false);
    }

    private RecentContactDeleteObserver() {

    }

    /**
     * One Event object is reused for every deletion, so each post replaces the contact carried by
     * the previous post.
     */
    public Event<RecentContact> event = new Event<>("EVENT_RECENT_CONTACT_DELETE_MESSAGE");

    @Override
    public void onEvent(RecentContact recentContact) {
        LogUtils.logInfo("收到会话删除消息: " + JSONUtils.toJson(recentContact));
        if (recentContact == null) {
            return;
        }
        event.setData(recentContact);
        LiveBusUtils.post(event);
    }
}
