/*
 * Hosts the chat message list: it inflates a layout holding a SmartRefreshLayout and a
 * RecyclerView, attaches a MessageChatListAdapter, and forwards pull-to-refresh and touch events
 * to one OnListViewListener. History pages go to the adapter through addHistoryMessages and new
 * messages through addMessage. Both also pass their messages through collectImages, which keeps
 * imageAndVideoList, the gallery of image and video entries, in step with the messages.
 * collectImages marks each parsed image or video as added and writes that flag back into the
 * message's JSON content, so later incremental calls skip it. replaceImageUrl then renames or
 * removes gallery entries as URLs change.
 */
package com.nortatec.module.message.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatec.module.message.R;
import com.nortatec.module.message.adapter.MessageChatListAdapter;
import com.nortatec.module.message.http.model.MessageChatHistoryModel;
import com.nortatec.module.message.http.model.MessageChatModel;
import com.nortatec.module.message.http.model.MessageChatUserInfoModel;
import com.nortatec.module.message.http.model.MessageImageModel;
import com.nortatec.module.message.http.model.MessageVideoModel;
import com.nortatec.module.message.manager.MessageManager;
import com.nortatec.module.message.refresh.ChatRefreshFooter;
import com.nortatec.module.message.refresh.ChatRefreshHeader;
import com.lib.base.bean.ImageViewInfo;
import com.lib.base.utils.JSONUtils;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xuexiang.xui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：聊天页面列表控件
 */
public class MessageChatListView extends LinearLayout {

    /**
     * Gallery entries built by collectImages in message order. getImageAndVideo hands out this
     * same list, so callers see later changes to it.
     */
    public List<ImageViewInfo> imageAndVideoList = new ArrayList<>();
    /**
     * Created in initRecyclerView during construction, so the null checks below only matter if the
     * public field is reassigned.
     */
    public MessageChatListAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Optional; every callback site checks it for null first.
     */
    public OnListViewListener listViewListener;

    /**
     * listView  接口
     */
    public interface OnListViewListener {
        void onRefresh();  //下拉刷新

        void onHistoryLoaded();

        void onTouchChat();
    }

    public MessageChatListView(@NonNull Context context) {
        this(context, null, 0);
    }

    public MessageChatListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageChatListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initRecyclerView must run first, because it inflates the layout that initRefreshLayout
        // looks up by id.
        initRecyclerView();
        initRefreshLayout();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initRecyclerView() {
        View.inflate(getContext(), R.layout.layout_chat_list, this);
        this.recyclerView = findViewById(R.id.rv_chat);
        adapter = new MessageChatListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // stackFromEnd anchors the content to the bottom, so a short chat sits at the bottom of
        // the list instead of the top.
        layoutManager.setStackFromEnd(true);
        layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            // A zero change duration makes rebinds from notifyItemChanged, such as the one in
            // addHistoryMessages, show at once instead of cross-fading.
            itemAnimator.setChangeDuration(0);
        }
        // Returning false leaves the event unconsumed, so scrolling still works; the listener only
        // learns that the chat was touched.
        recyclerView.setOnTouchListener((view, motionEvent) -> {
            if (listViewListener != null) {
                listViewListener.onTouchChat();
            }
            return false;
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initRefreshLayout() {
        SmartRefreshLayout smartRefreshLayout = findViewById(R.id.srl_chat);
        smartRefreshLayout.setRefreshHeader(new ChatRefreshHeader(getContext()));
        smartRefreshLayout.setRefreshFooter(new ChatRefreshFooter(getContext()));
        smartRefreshLayout.setOnRefreshListener((OnRefreshListener) (o) -> {
            // The header is closed at once, before the listener is told, so the refresh indicator
            // never waits on the listener's work.
            o.finishRefresh(true);
            if (listViewListener != null) {
                listViewListener.onRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) o -> {
            // Load-more is finished at once with noMoreData set to true, so the footer never waits
            // on a load at the bottom.
            o.finishLoadMore(0, true, true);
        });

        smartRefreshLayout.setOnTouchListener((view, motionEvent) -> {
            if (listViewListener != null) {
                listViewListener.onTouchChat();
            }
            return false;
        });
    }

    /**
     * Only asks the adapter to release its resources; nothing is reloaded here.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.releaseResources();
        }
    }

    /**
     * 返回界面所有的图片
     */
    public List<ImageViewInfo> getImageAndVideo() {
        return imageAndVideoList;
    }

    /**
     * 获取最后一条聊天记录的时间
     */
    public long getLastMsgTime() {
        if (adapter == null) {
            return 0;
        }
        return adapter.getLastMessageTime();
    }

    /**
     * 设置聊天用户信息
     *
     * @param userInfo 用户信息
     */
    public void setChatUserInfo(MessageChatUserInfoModel userInfo) {
        if (adapter != null) {
            adapter.setChatUserInfo(userInfo);
        }
    }

    /**
     * 设置消息列表的点击事件
     *
     * @param listener 消息的点击事件
     */
    public void setMessageItemClickListener(MessageChatListAdapter.OnMessageItemClickListener listener) {
        if (adapter != null) {
            adapter.setItemClickListener(listener);
        }
    }

    /**
     * 列表点击事件
     *
     * @param listener listener
     */
    public void setOnListViewListener(OnListViewListener listener) {
        listViewListener = listener;
    }

    /**
     * 接收者的 userinfo
     *
     * @param toUserInfo 聊天对象信息
     */
    public void setToUserInfo(NimUserInfo toUserInfo) {
        if (adapter != null) {
            adapter.setNimUserInfo(toUserInfo);
        }
    }

    /**
     * 历史消息列表
     *
     * @param historyModel 历史消息
     */
    public void addHistoryMessages(MessageChatHistoryModel historyModel) {
        List<MessageChatModel> histories = new ArrayList<>();
        List<MessageChatHistoryModel.ResultBean> result = historyModel.getResult();
        for (MessageChatHistoryModel.ResultBean resultBean : result) {
            // Each result's content is JSON for a MessageChatModel. Results that fail to parse or
            // lack a message body are dropped, and kept ones take the result's id as their body
            // id.
            MessageChatModel messageChatModel = JSONUtils.parseObject(resultBean.getContent(), MessageChatModel.class);
            if (messageChatModel != null && messageChatModel.getMessageBody() != null) {
                messageChatModel.getMessageBody().setId(resultBean.getId());
                histories.add(messageChatModel);
            }
        }

        if (adapter != null && !histories.isEmpty()) {
            // An empty adapter gets the whole list through adapter.b and the gallery is rebuilt
            // from it. Otherwise the list goes to adapter.a with index 0, and the gallery is
            // rebuilt from every message the adapter now holds, so its order follows the
            // adapter's.
            if (adapter.getItemCount() <= 0) {
                adapter.b(histories);
                //收集聊天图片  true 表示替换整个图片列表
                collectImages(histories, true);
            } else {
                adapter.a(0, histories);
                // Rebinds the row at index histories.size() when that row exists: with 20
                // histories and 50 rows, row 20 is redrawn.
                if (histories.size() < adapter.getItemCount()) {
                    adapter.notifyItemChanged(histories.size());
                }
                collectImages(adapter.getMessages(), true);
            }
        }

        // Fires on every call, even when nothing parsed or no adapter is set.
        if (listViewListener != null) {
            listViewListener.onHistoryLoaded();
        }
    }

    /**
     * 聊天新消息
     *
     * @param model 添加新消息
     * @return -1：表示添加失败，其它位置、表示最后位置
     */
    public int addMessage(@NonNull MessageChatModel model) {
        if (adapter != null) {
            adapter.a(model);
            // Jumps to the last row right after the message is added.
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);

            List<MessageChatModel> list = new ArrayList<>();
            list.add(model);
            // Returns the row count minus one when the adapter holds rows, else 0; -1 comes only
            // when there is no adapter.
            int lastIndex = 0;
            if (adapter.getItemCount() > 0) {
                lastIndex = adapter.getItemCount() - 1;
            }
            //收集聊天图片  false 表示只追加尚未添加过的图片
            collectImages(list, false);
            return lastIndex;
        } else {
            return -1;
        }
    }

    /**
     * 滚动到最底部
     *
     * @param isScrollToBottom 是否滚动至底部
     */
    public void scrollToBottom(boolean isScrollToBottom) {
        if (isScrollToBottom && recyclerView != null && adapter != null) {
            // canScrollVertically(1) is false when the list is already at the bottom, so no scroll
            // is issued then.
            if (recyclerView.canScrollVertically(1)) {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    /**
     * 收集聊天中的图片，包括 图片和视频
     */
    public final void collectImages(List<MessageChatModel> history, boolean refreshAll) {
        if (history != null && !history.isEmpty()) {
            //宽高
            int showWidth = DensityUtils.b(getContext()) / 2;
            int showHeight = DensityUtils.a(getContext()) / 2;
            //是否刷新全部图片列表
            if (refreshAll) {
                // With refreshAll, the gallery is cleared and every image and video is added again
                // whatever its added flag says. Without it, new entries are appended.
                imageAndVideoList.clear();
            }
            for (int i = 0; i < history.size(); i++) {
                MessageChatModel messageChatModel = history.get(i);
                //判空
                if (messageChatModel != null
                        && messageChatModel.getMessageBody() != null
                        && messageChatModel.getMessageBody().getMsgContent() != null) {
                    //图片消息
                    if (messageChatModel.getMessageType().equals("JDSessionImage")) {
                        //获取图片消息
                        MessageImageModel imageModel = MessageManager.parseImageModel(messageChatModel.getMessageBody().getMsgContent());

                        //图片是否已经添加了，或者本来就要重新添加
                        if (imageModel != null) {
                            if (!refreshAll) {
                                // In incremental mode, images already marked as added are skipped,
                                // which keeps addMessage from adding the same image twice.
                                if (imageModel.isAdd()) {
                                    continue;
                                }
                            }
                            //布局区域
                            Rect bounds = new Rect();
                            bounds.set(showWidth, showHeight, showWidth, showHeight);

                            // Image entries carry an empty video URL; replaceImageUrl relies on
                            // that to tell images from videos.
                            ImageViewInfo imageViewInfo = new ImageViewInfo("", imageModel.getFilePath(), bounds);
                            imageAndVideoList.add(imageViewInfo);
                            imageModel.setAdd(true);
                            // Writing the model back with its added flag set lets a later
                            // incremental call recognise this image. The message's own content is
                            // changed by this.
                            messageChatModel.getMessageBody().setMsgContent(JSONUtils.toJson(imageModel));
                        }
                    } else if (messageChatModel.getMessageType().equals("JDSessionVideo")) {//视频消息
                        //获取视频消息
                        MessageVideoModel videoModel = MessageManager.parseVideoModel(messageChatModel.getMessageBody().getMsgContent());
                        if (videoModel != null) {
                            //不是全部刷新时，跳过已经添加过的
                            if (!refreshAll) {
                                //判断是否已经添加过
                                if (videoModel.isAdd()) {
                                    continue;
                                }
                            }
                            Rect bounds = new Rect();
                            bounds.set(showWidth, showHeight, showWidth, showHeight);
                            // Videos use the file path as both the video URL and the URL, so their
                            // video URL is never empty when the path is set.
                            ImageViewInfo imageViewInfo = new ImageViewInfo(videoModel.getFilePath(), videoModel.getFilePath(), bounds);
                            imageAndVideoList.add(imageViewInfo);
                            videoModel.setAdd(true);
                            messageChatModel.getMessageBody().setMsgContent(JSONUtils.toJson(videoModel));
                        }
                    }
                }
            }
        }
    }

    /**
     * 替换图片、视频列表的图片url
     *
     * @param oldUrl 之前的url
     * @param newUrl 现在的url
     */
    public void replaceImageUrl(String oldUrl, String newUrl) {
        if (!imageAndVideoList.isEmpty() && !TextUtils.isEmpty(oldUrl) && !TextUtils.isEmpty(newUrl)) {
            // Equal old and new URLs mean delete: the matching entry is removed instead of
            // renamed.
            boolean isDelete = oldUrl.equals(newUrl);
            for (int i = 0; i < imageAndVideoList.size(); i++) {
                ImageViewInfo viewInfo = imageAndVideoList.get(i);
                // Only the first match is changed. Images are matched on url and videos on
                // videoUrl, and a renamed video gets the new value in both fields.
                if (TextUtils.isEmpty(viewInfo.getVideoUrl())) {
                    if (oldUrl.equals(viewInfo.getUrl())) {
                        if (isDelete) {
                            imageAndVideoList.remove(i);
                            return;
                        } else {
                            viewInfo.setUrl(newUrl);
                            return;
                        }
                    }
                } else {
                    if (oldUrl.equals(viewInfo.getVideoUrl())) {
                        if (isDelete) {
                            imageAndVideoList.remove(i);
                        } else {
                            viewInfo.setVideoUrl(newUrl);
                            viewInfo.setUrl(newUrl);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * 更新消息
     *
     * @param model    新消息
     * @param position 更新位置
     */
    public void updateMessage(MessageChatModel model, int position) {
        if (adapter != null) {
            adapter.updateMessage(model, position);
        }
    }

    public boolean isValidPosition(int position, MessageChatModel model) {
        // Returns true only when the model is non-null, an adapter exists and the position is
        // below the adapter's row count.
        if (model == null || adapter == null || position >= adapter.getItemCount()) {
            return false;
        }
        return true;
    }

}
