package com.nortatec.module.anchor.view.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nortatec.lib.live.bean.CustomMessageBody;
import com.nortatec.lib.live.bean.CustomWelcomeBody;
import com.nortatec.lib.live.bean.HistoryBean;
import com.nortatec.lib.live.bean.HistoryModel;
import com.nortatec.lib.live.bean.LikeBean;
import com.nortatec.lib.live.bean.UserInfoBean;
import com.nortatec.lib.live.bean.livedetailbean.LiveBean;
import com.nortatec.lib.live.bean.livedetailbean.RoomBean;
import com.nortatec.lib.live.bean.livedetailbean.ShopBean;
import com.nortatec.lib.live.handler.WeakHandler;
import com.nortatec.lib.live.manager.ChatRoomMessageManage;
import com.nortatec.lib.live.queue.ChatRoomMessageQueue;
import com.nortatec.lib.live.queue.LiveWelcomeQueue;
import com.nortatec.lib.live.util.LiveUtils;
import com.nortatec.lib.live.util.StringUtils;
import com.nortatec.lib.live.widget.like.LiveLikeAnimateManager;
import com.nortatec.lib.live.widget.like.PeriscopeLayout;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.anchor.R;
import com.nortatec.module.anchor.adapter.LiveChatMsgQueueAdapter;
import com.nortatec.module.anchor.bean.LiveDetailModel;
import com.nortatec.module.anchor.http.AnchorServices;
import com.nortatec.module.anchor.interceptor.AnchorLikeInterceptor;
import com.nortatec.module.anchor.listener.OnAnchorPanelListener;
import com.nortatec.module.anchor.view.dialogfragment.ForbidListDialogFragment;
import com.nortatec.module.anchor.view.dialogfragment.ForbidSpeakDialogFragment;
import com.nortatec.module.anchor.view.dialogfragment.ShoppingDialogFragment;
import com.lib.base.base.BaseFragment;
import com.lib.base.bean.AppUserInfo;
import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.livedatabus.Event;
import com.lib.base.log.LogUtils;
import com.lib.base.manager.AppUserManager;
import com.lib.base.nim.observe.ChatRoomReceiveMessageObserver;
import com.lib.base.utils.ImageUtils;
import com.lib.base.utils.JSONUtils;
import com.lib.base.utils.ToastUtils;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.xuexiang.xui.utils.ViewCropUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播面板 Fragment
 */
public class AnchorPanelFragment extends BaseFragment implements DebounceOnClickListener {

    public static final String TAG = AnchorPanelFragment.class.getSimpleName();

    /**
     * Argument keys written by newInstance and read back in onCreate; both sides must use the same
     * constant.
     */
    private static final String ARG_LIVE_DETAIL = "LiveDetail";
    private static final String ARG_ENABLE_BEAUTY = "openFaceBeauty";
    /**
     * The two Handler message codes. Each one drives its own queue-draining chain in
     * handlerCallback.
     */
    private static final int MSG_WELCOME = 100;
    private static final int MSG_MESSAGE = 101;
    /**
     * Cap on chat rows. At the cap the oldest row is removed before each add, so the adapter never
     * holds more than 1000 items.
     */
    private static final int MESSAGE_MAX_SIZE = 1000;

    // ==================== Views ====================
    public ImageView closeIv;
    public ImageView avatarIv;
    public TextView roomNameTv;
    public TextView lookNumberTv;
    public TextView likeNumTv;
    public PeriscopeLayout likePeriscopeLayout;
    public TextView welcomeTv;
    public RecyclerView chatRv;
    public TextView shoppingTv;
    public ImageView forbidIv;
    public ImageView effectSwitchIv;
    public ImageView muteSwitchIv;
    public ImageView cameraSwitchIv;
    public TextView newMsgTipTv;

    // ==================== 数据 ====================
    public LiveDetailModel liveDetail;
    /**
     * When this is empty, entering the room, loading history, opening the forbid list and exiting
     * the room in onPause are all skipped.
     */
    public String chatRoomId;
    public String liveId;
    /**
     * Sent to the server by reportEnter together with the live id.
     */
    public boolean isJade;
    public boolean openFaceBeauty;
    /**
     * Starts from the live detail's join count and goes up by one for every welcome tick, whether
     * or not a name could be shown.
     */
    public int joinCount;
    /**
     * Counts rows appended while the list was not at the bottom. It is reset when the user scrolls
     * to the bottom or calls scrollToLatest.
     */
    public int unreadCount;

    // ==================== 消息处理 ====================
    public WeakHandler handler;
    public LiveChatMsgQueueAdapter adapter;
    /**
     * Set only when the host context implements the interface. Every notify method is a no-op
     * while it is null.
     */
    public OnAnchorPanelListener listener;
    public LiveWelcomeQueue welcomeQueue = new LiveWelcomeQueue();
    public ChatRoomMessageQueue messageQueue = new ChatRoomMessageQueue();
    /**
     * Kept so a pending room entry can be aborted when the view is destroyed.
     */
    public AbortableFuture<EnterChatRoomResultData> enterFuture;
    /**
     * Set true on a successful entry and false on failure; ensureChatRoom reads it to decide
     * whether to enter again.
     */
    public boolean roomEntered;

    // ==================== 生命周期 ====================

    public static AnchorPanelFragment newInstance(LiveDetailModel liveDetail, boolean openFaceBeauty) {
        // Packs the live detail and the beauty flag into arguments, so the fragment can be
        // recreated with the same data.
        Bundle args = new Bundle();
        args.putBoolean(ARG_ENABLE_BEAUTY, openFaceBeauty);
        args.putSerializable(ARG_LIVE_DETAIL, liveDetail);
        AnchorPanelFragment fragment = new AnchorPanelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_anchor_panel;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only the host context is used as the listener; if it does not implement
        // OnAnchorPanelListener, the panel's buttons just do nothing.
        if (context instanceof OnAnchorPanelListener) {
            listener = (OnAnchorPanelListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, so chatRoomId stays null and no
        // chat-room work happens later.
        if (getArguments() != null) {
            openFaceBeauty = getArguments().getBoolean(ARG_ENABLE_BEAUTY, false);
            liveDetail = (LiveDetailModel) getArguments().getSerializable(ARG_LIVE_DETAIL);
            if (liveDetail != null) {
                isJade = liveDetail.isIs_jade();
                if (liveDetail.getRoom() != null) {
                    chatRoomId = liveDetail.getRoom().getChat_room_id();
                    String streamName = liveDetail.getRoom().getRoom_id() + "";
                }
                if (liveDetail.getLive() != null) {
                    joinCount = liveDetail.getLive().getJoin_count();
                    // Numeric ids are turned into strings by concatenation, for example live id 42
                    // becomes "42".
                    liveId = liveDetail.getLive().getLive_id() + "";
                }
            }
        }
        // Registers the two event names that onEvent dispatches on; any other name falls into its
        // default branch.
        observeEvents(new String[]{
                "EVENT_CHAT_ROOM_RECEIVE_MESSAGE",
                "EVENT_CHAT_ROOM_LIKE"});
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before click listeners are attached, because bindClickListeners
        // dereferences them.
        bindViews(view);
        bindClickListeners();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler must exist before loadHistory and enterChatRoom run, since their results
        // enqueue messages that need it to schedule ticks.
        handler = new WeakHandler(handlerCallback);
        bindLiveDetail();
        // Creates the adapter before history arrives, so the first MSG_MESSAGE tick has a list to
        // append to.
        setupChatList();
        loadHistory();
        enterChatRoom();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen jumps to the newest message and clears the unread tip.
        scrollToLatest();
    }

    @Override
    public void onPause() {
        super.onPause();
        boolean isFinishing = getActivity() != null && getActivity().isFinishing();
        // The room is left only when the activity is actually finishing; an ordinary pause keeps
        // the chat room joined and observed.
        if (isFinishing && !TextUtils.isEmpty(chatRoomId)) {
            ChatRoomReceiveMessageObserver.getInstance().unObserve();
            NIMClient.getService(ChatRoomService.class).exitChatRoom(chatRoomId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Queues are cleared and replaced with empty ones, then pending handler messages are
        // removed. After this, no queued tick touches the views being destroyed.
        clearQueues();
        stopLikeAnimation();
        // Aborts a room entry that is still in flight before the handler and views go away.
        cancelEnterRequest();
        releaseHandler();
        // Stops observing and drops every interceptor, including the like interceptor added in
        // enterChatRoom.
        ChatRoomReceiveMessageObserver.getInstance().unObserve();
        ChatRoomReceiveMessageObserver.getInstance().removeAllInterceptors();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    // ==================== 公开方法 ====================

    /**
     * 确保聊天室已登录
     */
    public void ensureChatRoom() {
        // Lets the host re-enter after a failed or missing entry without creating a second entry
        // once one has succeeded.
        if (roomEntered) {
            return;
        }
        enterChatRoom();
    }

    public void setEffectIcon(boolean enabled) {
        // Needs bindViews to have run first, because it dereferences effectSwitchIv.
        effectSwitchIv.setImageResource(enabled
                ? R.drawable.anchor_effect_open_icon
                : R.drawable.anchor_effect_close_icon);
    }

    public void setMuteIcon(boolean muted) {
        muteSwitchIv.setImageResource(muted
                ? R.drawable.anchor_mute_open_icon
                : R.drawable.anchor_mute_close_icon);
    }

    // ==================== 初始化 ====================

    public final void bindViews(@NonNull View view) {
        closeIv = view.findViewById(R.id.live_room_close_iv);
        avatarIv = view.findViewById(R.id.live_room_avatar_iv);
        roomNameTv = view.findViewById(R.id.live_room_name_tv);
        lookNumberTv = view.findViewById(R.id.live_look_number_tv);
        welcomeTv = view.findViewById(R.id.welcome_tv);
        chatRv = view.findViewById(R.id.live_chat_rv);
        likeNumTv = view.findViewById(R.id.live_like_num_tv);
        likePeriscopeLayout = view.findViewById(R.id.like_periscope_layout);
        shoppingTv = view.findViewById(R.id.live_shopping_tv);
        forbidIv = view.findViewById(R.id.forbid_iv);
        effectSwitchIv = view.findViewById(R.id.effect_switch_iv);
        muteSwitchIv = view.findViewById(R.id.mute_switch_iv);
        cameraSwitchIv = view.findViewById(R.id.camera_switch_iv);
        newMsgTipTv = view.findViewById(R.id.new_msg_tip_tv);
        // The new-message tip starts hidden and appears only when handlerCallback counts unread
        // rows.
        newMsgTipTv.setVisibility(View.GONE);
    }

    public final void bindClickListeners() {
        // The fragment is the single click listener, and doClick dispatches on the view id.
        closeIv.setOnClickListener(this);
        shoppingTv.setOnClickListener(this);
        forbidIv.setOnClickListener(this);
        effectSwitchIv.setOnClickListener(this);
        muteSwitchIv.setOnClickListener(this);
        cameraSwitchIv.setOnClickListener(this);
        avatarIv.setOnClickListener(this);
        newMsgTipTv.setOnClickListener(this);
    }

    public final void bindLiveDetail() {
        // 初始化点赞动画
        initLikeAnimations();

        // 初始化美颜图标状态
        setEffectIcon(openFaceBeauty);

        // 获取用户信息
        AppUserInfo userInfo = AppUserManager.getInstance().getUserInfo();
        // 只有当用户已登录时，才显示进入直播间的提示信息
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
            String name = StringUtils.maskMiddle(userInfo.getName());
            if (!TextUtils.isEmpty(name)) {
                String welcome = getString(R.string.live_welcome_tips, name);
                showWelcome(welcome, joinCount);
            }
        }

        if (liveDetail == null) {
            return;
        }

        // 获取房间信息
        RoomBean room = liveDetail.getRoom();
        if (room != null) {
            roomNameTv.setText(room.getRoom_name());
            // Reads the avatar through liveDetail again rather than through room, then passes the
            // result through ImageUtils.getImageUrl before loading.
            String roomAvatar = ImageUtils.getImageUrl(liveDetail.getRoom().getRoom_avatar());
            loadAvatar(roomAvatar, avatarIv);
        }

        // 获取商品信息
        ShopBean shop = liveDetail.getShop();
        if (shop != null) {
            int goodsCount = shop.getGoods_count();
            shoppingTv.setText(LiveUtils.formatCountSimple(goodsCount));
        }

        // 获取观看人数
        LiveBean live = liveDetail.getLive();
        if (live != null) {
            lookNumberTv.setText(getString(R.string.live_look_number, LiveUtils.formatCountDecimal(live.getJoin_count())));
        }

        // 获取点赞数
        int likeCount = liveDetail.getLive() != null ? liveDetail.getLive().getThumbs_up_count() : 0;

        // Only a positive count is shown; 0 hides the like label until a like event arrives.
        if (likeCount > 0) {
            showLikeCount(likeCount);
        } else {
            likeNumTv.setVisibility(View.GONE);
        }
    }

    public final void initLikeAnimations() {
        // The same array is read twice: once as ints, only to get its length, and once as a
        // TypedArray to get resource ids. An entry that is not a resource yields 0.
        int[] colors = getResources().getIntArray(R.array.live_like_arrays);
        TypedArray typedArray = getResources().obtainTypedArray(R.array.live_like_arrays);
        List<Integer> resources = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            resources.add(typedArray.getResourceId(i, 0));
        }
        // The TypedArray is recycled right after the loop, once all ids have been copied into the
        // list.
        typedArray.recycle();
        likePeriscopeLayout.setImageResources(resources);
        likePeriscopeLayout.startLikeListener();
    }

    public final void setupChatList() {
        // The divider is added only if none exists, so calling this again does not stack dividers.
        if (chatRv.getItemDecorationCount() <= 0) {
            DividerItemDecoration dividerItemDecoration =
                    new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.live_chat_list_divider));
            chatRv.addItemDecoration(dividerItemDecoration);
        }
        chatRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no data; rows arrive only through MSG_MESSAGE ticks.
        adapter = new LiveChatMsgQueueAdapter(getActivity(), null);
        chatRv.setAdapter(adapter);
        // A child click is forwarded only when a user is logged in and a listener exists.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            AppUserInfo userInfo = AppUserManager.getInstance().getUserInfo();
            if (userInfo == null) {
                return;
            }
            if (listener != null) {
                CustomMessageBody customMessage = this.adapter.getItem(position);
                if (customMessage != null) {
                    listener.onCustomMessage(customMessage);
                }
            }
        });
        // A long press opens the forbid-speak dialog for that message. It returns true even when
        // the item is null, so the press is always consumed.
        adapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            CustomMessageBody customMessage = this.adapter.getItem(position);
            if (customMessage == null) {
                return true;
            }
            ForbidSpeakDialogFragment.newInstance(liveId, chatRoomId, customMessage)
                    .show(getChildFragmentManager(), ForbidSpeakDialogFragment.TAG);
            return true;
        });
        chatRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops at the last row, the unread count resets and the tip hides,
                // the same effect as tapping the tip.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isChatAtBottom(recyclerView)) {
                        unreadCount = 0;
                        newMsgTipTv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    // 逐条取出欢迎语和聊天消息队列并显示
    public Handler.Callback handlerCallback = msg -> {
        if (handler == null) {
            return true;
        }
        switch (msg.what) {
            case MSG_WELCOME:
                CustomWelcomeBody welcome = welcomeQueue.poll();
                if (welcome == null) {
                    return true;
                }
                // 显示用户名
                String msgText = "";
                // Uses the last target nick. For example, ["a", "b"] shows "b".
                ArrayList<String> targetNicks = welcome.getTargetNicks();
                if (targetNicks != null && !targetNicks.isEmpty()) {
                    String name = targetNicks.get(targetNicks.size() - 1);
                    name = StringUtils.maskMiddle(name);
                    if (!TextUtils.isEmpty(name)) {
                        msgText = getString(R.string.live_welcome_tips, name);
                    }
                }
                joinCount++;
                // With no usable name, msgText stays empty, so only the viewer count changes and
                // the previous welcome line stays on screen.
                showWelcome(msgText, joinCount);

                if (welcomeQueue != null && welcomeQueue.size() > 0) {
                    handler.sendEmptyMessageDelayed(MSG_WELCOME, 1000);
                }
                break;
            case MSG_MESSAGE:
                CustomMessageBody msg2 = messageQueue.poll();
                if (msg2 == null) {
                    return true;
                }
                // The bottom check runs before the row is added; afterwards the previously last
                // row would no longer be the last one, and the check would fail.
                boolean isAtBottom = isChatAtBottom(chatRv);
                if (adapter != null) {
                    // At 1000 items the first row is removed before the new one is added, keeping
                    // the list size steady.
                    if (adapter.getItemCount() >= MESSAGE_MAX_SIZE) {
                        adapter.remove(0);
                    }
                    adapter.addData(msg2);
                }
                // If the user was at the bottom, the list follows the new row. Otherwise the tip
                // counts up, so a third off-screen message shows 3.
                if (isAtBottom) {
                    chatRv.scrollToPosition(adapter.getItemCount() - 1);
                } else {
                    unreadCount++;
                    newMsgTipTv.setText(getString(R.string.live_new_message_tips, unreadCount));
                    newMsgTipTv.setVisibility(View.VISIBLE);
                }
                // The next delay is the larger of the add-animation duration and 500 ms. For
                // example, a 120 ms animation gives 500 ms, and an 800 ms animation gives 800 ms.
                long itemAnimDuration = (chatRv != null && chatRv.getItemAnimator() != null)
                        ? chatRv.getItemAnimator().getAddDuration() : 0;
                if (messageQueue != null && messageQueue.size() > 0) {
                    long delay = itemAnimDuration > 500 ? itemAnimDuration : 500;
                    handler.sendEmptyMessageDelayed(MSG_MESSAGE, delay);
                }
                break;
            default:
                break;
        }
        return false;
    };

    public final boolean isChatAtBottom(RecyclerView recyclerView) {
        // Assumes the list uses a LinearLayoutManager, which setupChatList installs.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        int childCount = layoutManager.getChildCount();
        int totalItems = layoutManager.getItemCount();
        int scrollState = recyclerView.getScrollState();
        // True only when the last visible position is the last item and the list is idle. With 10
        // items, position 9 gives true and position 8 gives false. With no items both sides are
        // -1, so it is also true.
        return childCount >= 0
                && lastVisiblePosition == totalItems - 1
                && scrollState == RecyclerView.SCROLL_STATE_IDLE;
    }

    public final void scrollToLatest() {
        // Resets the unread state even when there is nothing to scroll.
        unreadCount = 0;
        if (newMsgTipTv != null) {
            newMsgTipTv.setVisibility(View.GONE);
        }
        if (chatRv != null && adapter != null) {
            int lastIndex = adapter.getItemCount() - 1;
            // Scrolls only when there are at least two rows; with one row lastIndex is 0 and
            // nothing moves.
            if (lastIndex > 0) {
                chatRv.smoothScrollToPosition(lastIndex);
            }
        }
    }

    public final void enterChatRoom() {
        if (TextUtils.isEmpty(chatRoomId)) {
            return;
        }
        // The observer is set up before entering, so messages arriving right after entry are
        // delivered. Interceptors are cleared before adding one, so repeated calls through
        // ensureChatRoom do not stack the like interceptor.
        ChatRoomReceiveMessageObserver.getInstance().observe();
        ChatRoomReceiveMessageObserver.getInstance().removeAllInterceptors();
        ChatRoomReceiveMessageObserver.getInstance().addInterceptors(
                AnchorLikeInterceptor.TAG, new AnchorLikeInterceptor());

        // 创建聊天室登录信息
        EnterChatRoomData data = new EnterChatRoomData(chatRoomId);

        enterFuture = NIMClient.getService(ChatRoomService.class)
                .enterChatRoomEx(data, 3);
        enterFuture.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData param) {
                roomEntered = true;
                onEnterResult(param);
                reportEnter();
            }

            @Override
            public void onFailed(int code) {
                roomEntered = false;
                LogUtils.logError("登录聊天室失败 code:" + code);
            }

            // An exception is only logged and leaves roomEntered unchanged.
            @Override
            public void onException(Throwable exception) {
                LogUtils.logError("登录聊天室异常");
                exception.printStackTrace();
            }
        });
    }

    public final void onEnterResult(EnterChatRoomResultData param) {
        if (param == null) {
            return;
        }
        if (param.getRoomInfo() != null) {
            // 显示用户数
            showWelcome(null, joinCount);
        }
    }

    public final void cancelEnterRequest() {
        if (enterFuture != null) {
            enterFuture.abort();
            // Nulling the field after abort makes later calls no-ops.
            enterFuture = null;
        }
    }

    public final void releaseHandler() {
        if (handler != null) {
            // A null token removes every pending callback and message. Nulling the field then
            // stops handlerCallback and the enqueue paths from scheduling anything more.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public final void clearQueues() {
        if (welcomeQueue != null) {
            welcomeQueue.clear();
            // Each queue is replaced with a fresh empty one, so later adds start from an empty
            // state.
            welcomeQueue = new LiveWelcomeQueue();
        }
        if (messageQueue != null) {
            messageQueue.clear();
            messageQueue = new ChatRoomMessageQueue();
        }
    }

    public final void stopLikeAnimation() {
        if (likePeriscopeLayout != null) {
            likePeriscopeLayout.reset();
        }
    }

    public final void loadHistory() {
        if (TextUtils.isEmpty(chatRoomId)) {
            return;
        }
        // Without live data the history request starts from 0.
        long realStartTime = 0;
        if (liveDetail != null && liveDetail.getLive() != null) {
            realStartTime = liveDetail.getLive().getReal_start_time();
        }
        HttpManager.getInstance().createRetrofit().create(AnchorServices.class)
                .fetchMessageHistory(chatRoomId, String.valueOf(realStartTime), 0, 20, 1)
                .observe(this, new ResponseObserver<HistoryModel>() {
                    @Override
                    public void onFailure(int errCode, String errMsg) {

                    }

                    @Override
                    public void onSuccess(String msg, HistoryModel data) {
                        if (data != null && data.getResult() != null && data.getResult().size() > 0) {
                            handleHistoryList(data.getResult());
                        }
                    }

                    @Override
                    public void onError(String errMsg) {

                    }
                });
    }

    public final void handleHistoryList(List<HistoryBean> list) {
        for (int i = 0; i < list.size(); i++) {
            HistoryBean historyBean = list.get(i);
            // Entries whose group is not supported are skipped, and conversions that return null
            // are dropped.
            if (ChatRoomMessageManage.isSupportedType(historyBean.getMsgGroup())) {
                CustomMessageBody messageBody = ChatRoomMessageManage.createHistoryMessage(historyBean);
                if (messageBody != null) {
                    enqueueMessage(messageBody);
                }
            }
        }

        // 加入自定义欢迎语
        if (liveDetail != null && liveDetail.getLive() != null
                && !TextUtils.isEmpty(liveDetail.getLive().getWelcome())) {
            enqueueMessage(ChatRoomMessageManage.createUserMessage(
                    "systemMessage", liveDetail.getLive().getWelcome(), currentUserInfo()));
        }
    }

    public final UserInfoBean currentUserInfo() {
        // Returns null when no user is logged in; otherwise copies only uid, name and isServer.
        AppUserInfo userInfo = AppUserManager.getInstance().getUserInfo();
        UserInfoBean target = null;
        if (userInfo != null) {
            target = new UserInfoBean();
            target.setUid(userInfo.getUid());
            target.setName(userInfo.getName());
            target.setIsServer(userInfo.getIsServer());
        }
        return target;
    }

    public final void enqueueMessage(CustomMessageBody message) {
        if (message == null) {
            return;
        }
        // Emptiness is checked before adding. A tick is sent only when the add succeeds on a queue
        // that was empty, because a non-empty queue already has a tick chain running. When handler
        // is null, the message is not added at all.
        boolean queueEmpty = messageQueue.size() == 0;
        if (handler != null && messageQueue.add(message) && queueEmpty) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_MESSAGE;
            handler.sendMessage(msg);
        }
    }

    // ==================== 点击事件 ====================
    @Override
    public void doClick(View view) {
        // Dispatches on the view id; ids without a branch are ignored.
        int viewId = view.getId();
        if (R.id.live_room_close_iv == viewId) {
            if (getActivity() != null) {
                // Closing is delegated to the activity's back handling.
                getActivity().onBackPressed();
            }
        } else if (R.id.live_shopping_tv == viewId) {
            showShopping();
        } else if (R.id.forbid_iv == viewId) {
            showForbidList();
        } else if (R.id.effect_switch_iv == viewId) {
            notifyEffectSwitch();
        } else if (R.id.mute_switch_iv == viewId) {
            notifyMuteSwitch();
        } else if (R.id.camera_switch_iv == viewId) {
            switchCamera();
        } else if (R.id.live_room_avatar_iv == viewId) {
            notifyAvatarClick();
        } else if (R.id.new_msg_tip_tv == viewId) {
            scrollToLatest();
        }
    }

    public final void showShopping() {
        // With no shop data a toast is shown instead; the shop id is passed to the dialog as a
        // string.
        if (liveDetail != null && liveDetail.getShop() != null) {
            if (getActivity() != null && getChildFragmentManager() != null) {
                ShoppingDialogFragment.newInstance("" + liveDetail.getShop().getShop_id())
                        .show(getChildFragmentManager(), ShoppingDialogFragment.TAG);
            }
        } else {
            ToastUtils.showToastRes(R.string.live_no_shop_info);
        }
    }

    public final void showForbidList() {
        if (TextUtils.isEmpty(chatRoomId)) {
            return;
        }
        // The dialog is shown only while the fragment is attached to an activity.
        if (getActivity() != null && getChildFragmentManager() != null) {
            ForbidListDialogFragment.newInstance(liveId, chatRoomId)
                    .show(getChildFragmentManager(), ForbidListDialogFragment.TAG);
        }
    }

    /**
     * 切换摄像头
     */
    public final void switchCamera() {
        // Camera, avatar, mute and beauty taps are all delegated to the host listener and do
        // nothing without one.
        if (listener != null) {
            listener.switchCamera();
        }
    }

    public final void notifyAvatarClick() {
        if (listener != null) {
            listener.requestSelectAnchor();
        }
    }

    public final void notifyMuteSwitch() {
        if (listener != null) {
            listener.toggleAudio();
        }
    }

    public final void notifyEffectSwitch() {
        if (listener != null) {
            listener.toggleBeauty();
        }
    }

    /**
     * 显示点赞数量
     */
    public final void showLikeCount(int num) {
        if (likeNumTv == null) {
            return;
        }
        // A zero or negative value leaves the label as it was; only bindLiveDetail hides it.
        if (num <= 0) {
            return;
        }
        likeNumTv.setVisibility(View.VISIBLE);
        likeNumTv.setText(LiveUtils.formatCountWithUnit(num));
    }

    public final void loadAvatar(String url, ImageView imageView) {
        ViewCropUtils.a(imageView);
        // The same round default avatar is used as both placeholder and error image.
        Glide.with(this).load(url)
                .placeholder(R.drawable.live_default_circle_avatar_logo)
                .error(R.drawable.live_default_circle_avatar_logo)
                .into(imageView);
    }

    /**
     * 显示欢迎语和观看人数
     */
    public final void showWelcome(String welcome, int num) {
        // Negative counts are clamped to 0, so -3 is shown as 0.
        String next = getString(R.string.live_look_number, LiveUtils.formatCountDecimal(num < 0 ? 0 : num));
        lookNumberTv.setText(next);
        // An empty welcome keeps the previous welcome text and visibility.
        if (!TextUtils.isEmpty(welcome)) {
            welcomeTv.setText(welcome);
            welcomeTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理新消息
     */
    public final void handleMessages(List<ChatRoomMessage> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (ChatRoomMessage chatRoomMessage : list) {
            // Text messages carry JSON content. Those that fail to parse or have an unsupported
            // type are skipped.
            if (chatRoomMessage.getMsgType() == MsgTypeEnum.text) {
                CustomMessageBody customMessageBody = JSONUtils.parseObject(chatRoomMessage.getContent(), CustomMessageBody.class);
                if (customMessageBody == null) {
                    continue;
                }
                if (!ChatRoomMessageManage.isSupportedType(customMessageBody.getType())) {
                    continue;
                }
                enqueueMessage(customMessageBody);
            } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.notification) {
                ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment)
                        chatRoomMessage.getAttachment();
                // Of the notifications, only member-in events become welcome items; every other
                // message type is ignored.
                if (attachment != null && attachment.getType() == NotificationType.ChatRoomMemberIn) {
                    CustomWelcomeBody welcomeBody = new CustomWelcomeBody();
                    welcomeBody.setType("ChatRoomMemberIn");
                    welcomeBody.setOperator(attachment.getOperator());
                    welcomeBody.setOperatorNick(attachment.getOperatorNick());
                    welcomeBody.setTargets(attachment.getTargets());
                    welcomeBody.setTargetNicks(attachment.getTargetNicks());
                    boolean isEmpty = welcomeQueue.size() == 0;
                    boolean success = welcomeQueue.offer(welcomeBody);
                    // A welcome tick starts only when the queue was empty and no MSG_WELCOME is
                    // pending, so a single chain drains the queue.
                    if (success && isEmpty && handler != null && !handler.hasMessages(MSG_WELCOME)) {
                        handler.sendEmptyMessage(MSG_WELCOME);
                    }
                }
            }
        }
    }

    @Override
    public void onEvent(Event event) {
        super.onEvent(event);
        if (event == null) {
            return;
        }
        if (TextUtils.isEmpty(event.getName())) {
            return;
        }
        switch (event.getName()) {
            case "EVENT_CHAT_ROOM_RECEIVE_MESSAGE":
                if (event.getData() != null) {
                    List<ChatRoomMessage> list = (List<ChatRoomMessage>) event.getData();
                    handleMessages(list);
                }
                break;
            case "EVENT_CHAT_ROOM_LIKE":
                if (event.getData() != null) {
                    LikeBean likeBean = (LikeBean) event.getData();
                    if (likeBean == null) {
                        break;
                    }
                    if (TextUtils.isEmpty(chatRoomId)) {
                        break;
                    }
                    // Likes are shown only for this room, with the room id compared as a string
                    // (for example 123 becomes "123"), and only when the increase is positive.
                    // Then the total is shown and one animation is emitted per increase.
                    if (chatRoomId.equals(String.valueOf(likeBean.getRoomId()))
                            && likeBean.getLikeIncrease() > 0) {
                        showLikeCount(likeBean.getLikeTotal());
                        LiveLikeAnimateManager.getInstance().emitLikes(likeBean.getLikeIncrease());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 进入聊天室成功后通知服务器
     */
    public final void reportEnter() {
        // Runs after every successful room entry; the server's response is ignored in all three
        // callbacks.
        if (liveDetail != null && liveDetail.getLive() != null) {
            HttpManager.getInstance().createRetrofit().create(AnchorServices.class)
                    .joinLive(liveDetail.getLive().getLive_id(), isJade)
                    .observe(this, new ResponseObserver<Object>() {
                        @Override
                        public void onFailure(int errCode, String errMsg) {
                        }

                        @Override
                        public void onSuccess(String msg, Object data) {
                        }

                        @Override
                        public void onError(String errMsg) {
                        }
                    });
        }
    }
}
