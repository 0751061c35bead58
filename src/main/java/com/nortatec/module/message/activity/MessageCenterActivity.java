/*
 * Shows one list made of three fixed notice entries followed by recent chat contacts. The notices
 * are built once in onCreate. On every resume, their unread counts and latest items are fetched
 * over HTTP, and recent contacts are queried from the NIM SDK; the contact query also runs again
 * on each onEvent. Each async result updates the shared notices or contacts list and calls
 * refresh, which rebuilds the adapter list with the notices first. Tapping an unread notice clears
 * its count on the server and then routes to the item's page.
 */
package com.nortatec.module.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.base.base.BaseActivity;
import com.lib.base.glide.GlideApp;
import com.lib.base.livedatabus.Event;
import com.lib.base.nim.helper.IMMessageHelper;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterMapping;
import com.lib.base.router.RouterUtils;
import com.lib.base.utils.JSONUtils;
import com.lib.base.utils.TimeUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.calladapter.Resource;
import com.nortatec.lib.network.api.ResponseModel;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.message.R;
import com.nortatec.module.message.http.MessageService;
import com.nortatec.module.message.http.model.MessageChatModel;
import com.nortatec.module.message.http.model.MessageContentModel;
import com.nortatec.module.message.http.model.MessageNotificationModel;
import com.nortatec.module.message.http.model.MessageUnReadModel;
import com.nortatec.module.message.model.MessageCenterModel;
import com.nortatec.module.message.utils.Utils;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息中心：系统通知、官方活动、交易物流三类通知（打开对应H5页面），以及云信最近会话
 */
@RouterAnno(path = "JDMessagePage", desc = "消息中心", interceptorNames = "user.login")
public class MessageCenterActivity extends BaseActivity {

    public MessageService service;
    /**
     * Always holds three entries in the order system, official, logistics. loadNotices reads
     * indices 0 to 2, and onItemClick sends position + 1 as the notice type.
     */
    public List<MessageCenterModel> notices = new ArrayList<>();
    /**
     * Rebuilt from scratch by each loadContacts result.
     */
    public List<MessageCenterModel> contacts = new ArrayList<>();
    public BaseRecyclerAdapter<MessageCenterModel> adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        setTitleText(getString(R.string.message_center_title));
        // Created before any loading, since onResume runs after onCreate and uses it.
        service = HttpManager.getInstance().createRetrofit().create(MessageService.class);

        // The order of these calls fixes the indices used by loadNotices and the types sent by
        // onItemClick.
        addNotice(R.string.message_center_system, R.drawable.message_center_system_icon, RouterConfig.Html.messageSystemUrl);
        addNotice(R.string.message_center_official, R.drawable.message_center_official_icon, RouterConfig.Html.messageOfficialUrl);
        addNotice(R.string.message_center_logistics, R.drawable.message_center_logistics_icon, RouterConfig.Html.messageLogisticsUrl);

        adapter = new BaseRecyclerAdapter<MessageCenterModel>() {
            @Override
            public int b(int viewType) {
                return R.layout.layout_message_center_item;
            }

            @Override
            public void a(@NonNull RecyclerViewHolder holder, int position, MessageCenterModel item) {
                bindItem(holder, item);
            }
        };
        adapter.setOnItemClickListener((itemView, item, position) -> onItemClick(item, position));
        RecyclerView recyclerView = findViewById(R.id.rv_message_center);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        observeEvents("EVENT_RECENT_CONTACT_UPDATE_MESSAGE", "EVENT_MESSAGE_UPDATE_MESSAGE_COUNT");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume rather than once, so the list reflects changes made while
        // another page was on top.
        loadNotices();
        loadContacts();
    }

    @Override
    public void onEvent(Event event) {
        super.onEvent(event);
        // Any event delivered here reloads only the contacts, and the notices wait for the next
        // resume.
        loadContacts();
    }

    public final void addNotice(int title, int icon, String router) {
        MessageCenterModel model = new MessageCenterModel();
        model.setTitle(getString(title));
        model.setImage(icon);
        model.setRouter(router);
        notices.add(model);
    }

    public final void bindItem(RecyclerViewHolder holder, MessageCenterModel item) {
        ImageView icon = holder.b(R.id.iv_message_center_icon);
        // Notices carry a drawable id. Contacts leave it at 0 and load their avatar URL through
        // Glide, which shows the default avatar while loading or on error.
        if (item.getImage() != 0) {
            icon.setImageResource(item.getImage());
        } else {
            GlideApp.with(this).load(Utils.resolveUrl(item.getCover())).placeholder(R.drawable.message_default_avatar)
                    .error(R.drawable.message_default_avatar).into(icon);
        }
        holder.a(R.id.tv_message_center_title, item.getTitle());
        holder.a(R.id.tv_message_center_content, item.getContent());
        holder.a(R.id.tv_message_center_time, item.getTime());
        // Counts above 99 show as 99+, so 150 gives 99+, and a count of 0 hides the badge.
        holder.a(R.id.tv_message_center_num, item.getMsgNum() > 99 ? "99+" : String.valueOf(item.getMsgNum()));
        holder.b(R.id.tv_message_center_num, item.getMsgNum() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 通知类标记为已读（type 1 系统、2 官方、3 物流）后打开H5列表；会话打开聊天
     */
    public final void onItemClick(MessageCenterModel item, int position) {
        // Positions below notices.size() are notices because refresh puts them first. Only an
        // unread notice is cleared: locally first, so the badge vanishes at once, then on the
        // server with type 1, 2 or 3. Contacts and read notices only navigate.
        if (position < notices.size() && item.getMsgNum() > 0) {
            item.setMsgNum(0);
            adapter.notifyItemChanged(position);
            service.markAsRead(position + 1).observe(this, new ResponseObserver<>());
        }
        RouterUtils.builder().navigate(this, item.getRouter());
    }

    public final void refresh() {
        // A fresh list is built on each call, so the adapter is never handed the notices or
        // contacts list itself.
        List<MessageCenterModel> list = new ArrayList<>(notices);
        list.addAll(contacts);
        adapter.refresh(list);
    }

    public final void loadNotices() {
        // This request and the three loadLatest requests finish in any order. Each success calls
        // refresh on its own, so the list may redraw several times.
        service.getUnread().observe(this, new ResponseObserver<MessageUnReadModel>() {
            @Override
            public void onSuccess(String msg, MessageUnReadModel model) {
                if (model == null) {
                    return;
                }
                notices.get(0).setMsgNum(model.getSystemTotal());
                notices.get(1).setMsgNum(model.getOfficalTotal());
                notices.get(2).setMsgNum(model.getWuliuTotal());
                refresh();
            }
        });
        loadLatest(service.getSystemList(1, 0, 1), notices.get(0));
        loadLatest(service.getOfficialList(1, 0, 1), notices.get(1));
        loadLatest(service.getLogisticsList(1, 0, 1), notices.get(2));
    }

    /**
     * 每类通知显示最新一条的标题与时间
     */
    public final void loadLatest(LiveData<Resource<ResponseModel<List<MessageNotificationModel>>>> request, MessageCenterModel model) {
        request.observe(this, new ResponseObserver<List<MessageNotificationModel>>() {
            @Override
            public void onSuccess(String msg, List<MessageNotificationModel> list) {
                // A null or empty list shows the empty message and clears any earlier time.
                if (list == null || list.isEmpty()) {
                    model.setContent(getString(R.string.message_center_empty));
                    model.setTime("");
                } else {
                    model.setContent(list.get(0).getTitle());
                    // pushTime is multiplied as a long, so a value such as 1,700,000,000 does not
                    // overflow int arithmetic before formatting.
                    model.setTime(TimeUtils.formatSmartDateTime(list.get(0).getPushTime() * 1000L));
                }
                refresh();
            }
        });
    }

    public final void loadContacts() {
        // Failures and exceptions are ignored, which leaves the previous contacts shown.
        NIMSDK.getMsgService().queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> list) {
                // Cleared first, so repeated loads from onResume and onEvent replace entries
                // instead of appending to them.
                contacts.clear();
                for (RecentContact contact : list == null ? Collections.<RecentContact>emptyList() : list) {
                    // Live helper accounts are left out of the list.
                    if (!IMMessageHelper.isLiveHelper(contact.getContactId())) {
                        contacts.add(toModel(contact));
                    }
                }
                refresh();
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    public final MessageCenterModel toModel(RecentContact contact) {
        NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(contact.getContactId());
        // The contact's content is parsed twice: first as a chat model, then its message body as
        // the content model. A null at either step leaves the text empty.
        MessageChatModel chat = JSONUtils.parseObject(contact.getContent(), MessageChatModel.class);
        MessageContentModel content = chat == null || chat.getMessageBody() == null ? null
                : JSONUtils.parseObject(chat.getMessageBody().getMsgContent(), MessageContentModel.class);
        MessageCenterModel model = new MessageCenterModel();
        // Falls back to the account id when no user info or no name is returned.
        model.setTitle(user != null && user.getName() != null ? user.getName() : contact.getContactId());
        model.setCover(user != null ? user.getAvatar() : "");
        model.setContent(content != null ? content.getContent() : "");
        model.setTime(TimeUtils.formatSmartDateTime(contact.getTime()));
        model.setMsgNum(contact.getUnreadCount());
        // The chat route carries the account id as accid.
        model.setRouter(RouterMapping.getInstance().appendParams(RouterConfig.Message.messageChatUrl,
                Collections.singletonMap("accid", contact.getContactId())));
        return model;
    }
}
