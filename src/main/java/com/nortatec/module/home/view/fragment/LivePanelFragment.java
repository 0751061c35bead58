/*
 * Drives the overlay drawn on top of a live stream. It covers the room header, viewer and like
 * counts, the chat list, a scrolling notice, a pending-order countdown and the bottom input bar.
 * onCreate unpacks the LiveDetailModel argument into id strings. onViewCreated binds the views.
 * onActivityCreated then creates the WeakHandler, fills the header, loads chat history over HTTP
 * and enters the NIM chat room. Chat-room messages, order pushes and like broadcasts arrive
 * through onEvent and feed two queues that handlerCallback drains one item per message. Follow,
 * chat, like and share calls go to HomeServices, and onDestroyView stops every handler, queue,
 * timer and animator.
 */
package com.nortatec.module.home.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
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
import com.nortatec.lib.live.bean.livedetailbean.AnchorBean;
import com.nortatec.lib.live.bean.livedetailbean.CustomerBean;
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
import com.nortatec.module.home.R;
import com.nortatec.module.home.adapter.LiveChatMsgQueueAdapter;
import com.nortatec.module.home.bean.OrderBean;
import com.nortatec.module.home.bean.OrderModel;
import com.nortatec.module.home.bean.livedetail.LiveDetailModel;
import com.nortatec.module.home.http.HomeServices;
import com.nortatec.module.home.interceptor.LiveLikeInterceptor;
import com.nortatec.module.home.listener.OnLivePanelListener;
import com.nortatec.module.home.statistics.HomeStatistics;
import com.nortatec.module.home.view.activity.LivePlayerActivity;
import com.nortatec.module.home.view.dialogfragment.FocusDialogFragment;
import com.nortatec.module.home.view.dialogfragment.ForbidListDialogFragment;
import com.nortatec.module.home.view.dialogfragment.ForbidSpeakDialogFragment;
import com.nortatec.module.home.view.dialogfragment.RoomIntroduceDialogFragment;
import com.nortatec.module.home.view.dialogfragment.ServiceChoiceDialogFragment;
import com.nortatec.module.home.view.dialogfragment.ShoppingDialogFragment;
import com.lib.base.base.BaseFragment;
import com.lib.base.bean.AppUserInfo;
import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.livedatabus.Event;
import com.lib.base.log.LogUtils;
import com.lib.base.manager.AppUserManager;
import com.lib.base.nim.observe.ChatRoomReceiveMessageObserver;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterMapping;
import com.lib.base.router.RouterUtils;
import com.lib.base.service.MessageService;
import com.lib.base.service.ShareService;
import com.lib.base.share.ShareData;
import com.lib.base.share.ShareListener;
import com.lib.base.utils.ImageUtils;
import com.lib.base.utils.JSONUtils;
import com.lib.base.utils.RegexUtils;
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
import com.xiaojinzi.component.impl.service.ServiceManager;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ViewCropUtils;
import com.xuexiang.xui.utils.keybord.KeyboardUtils;
import com.xuexiang.xui.widget.edittext.ClearEditText;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 直播面板
 */
public class LivePanelFragment extends BaseFragment implements DebounceOnClickListener {

    /**
     * The four MSG_ codes are the what values handled by handlerCallback: two drain queues and two
     * hide views after a delay.
     */
    private static final int MSG_WELCOME_QUEUE = 100;
    private static final int MSG_CHAT_QUEUE = 101;
    private static final int MSG_HIDE_ANCHOR_VIEW = 102;
    private static final int MSG_HIDE_SHARE_WIN_VIEW = 103;
    /**
     * The share-commission banner stays visible for 5000 ms after refreshRoomInfo shows it.
     */
    private static final long HIDE_SHARE_WIN_VIEW_TIME = 5000L;
    /**
     * 300000 ms is five minutes, the wait before the follow-guide dialog appears for users who do
     * not follow the room.
     */
    private static final long SHOW_FOLLOW_DIALOG_DELAY = 300000L;
    /**
     * Duration of one pass of the notice marquee; it runs once and is not repeated.
     */
    private static final long DEFAULT_MARQUEE_TIME = 12000L;

    private ConstraintLayout rootLayout = null;
    private ImageView closeIv = null;
    private ImageView roomAvatarIv = null;
    private TextView roomNameTv = null;
    private TextView lookNumberTv = null;
    private TextView attentionTv = null;
    private LinearLayout remindDesLayout = null;
    private TextView remindDesTv = null;
    private ImageView remindArrowIv = null;
    private HorizontalScrollView adsScrollView = null;
    private TextView marqueeAdView = null;
    private LinearLayout orderLayout = null;
    private TextView orderNumTv = null;
    private TextView orderCountDownTv = null;
    private TextView forbidTv = null;
    private TextView welcomeTv = null;
    private RecyclerView chatRv = null;
    private LinearLayout anchorLayout = null;
    private ImageView anchorAvatarIv = null;
    private TextView anchorServeRemindTv = null;
    private TextView shareWinTv = null;
    private TextView liveShoppingTv = null;
    private ClearEditText chatEdit = null;
    private RelativeLayout customerLayout = null;
    private ImageView platformCustomerAvatarIv = null;
    private ImageView liveShareIv = null;
    private RelativeLayout likeLayout = null;
    private ImageView liveLikeIv = null;
    private TextView liveLikeNumTv = null;
    private TextView liveSendTv = null;
    private ConstraintLayout bottomPanelLayout = null;
    private PeriscopeLayout likePeriscopeLayout = null;
    private TextView newMsgTipTv = null;

    /**
     * Read from the arguments in onCreate; loadAnchorInfo later replaces its anchor, so it is not
     * fixed after creation.
     */
    private LiveDetailModel liveDetailModel = null;
    /**
     * Pending chat-room entry request; cancelEnterRoomFuture aborts it when the view is destroyed.
     */
    private AbortableFuture<EnterChatRoomResultData> enterFuture = null;
    /**
     * Filled by member-in notifications and drained by MSG_WELCOME_QUEUE; releaseQueues sets it to
     * null and onActivityCreated creates it again.
     */
    private LiveWelcomeQueue welcomeQueue = new LiveWelcomeQueue();
    /**
     * Holds history, local and received chat rows waiting to be added to the list one at a time by
     * MSG_CHAT_QUEUE.
     */
    private ChatRoomMessageQueue chatMessageQueue = new ChatRoomMessageQueue();
    private ObjectAnimator marqueeAnimator = null;

    private LiveChatMsgQueueAdapter chatAdapter = null;
    /**
     * Kept after first creation so the same dialog is shown again and onFollowResult can push
     * follow state into it.
     */
    private RoomIntroduceDialogFragment roomIntroduceDialog = null;

    /**
     * The id strings are filled in onCreate by appending an empty string to numeric ids, so id 42
     * becomes "42"; anchorId can also be replaced by a nowLiveMember tip.
     */
    private String chatRoomId = null;
    private String shopId = null;
    private String roomId = null;
    private String liveId = null;
    private String anchorId = null;
    /**
     * Passed unchanged to the follow, join, anchor and thumb-up endpoints.
     */
    private boolean isJade = false;
    /**
     * Like taps collected since the last batched request; sendLike sends this number and the timer
     * then resets it to zero.
     */
    private int likeCount = 0;
    /**
     * Count of rows added while the list was scrolled up, shown in the new-message tip.
     */
    private int newMsgCount = 0;
    /**
     * Starts from the live join count and grows by one for each welcome item drained.
     */
    private int lookCount = 0;
    /**
     * Created in onActivityCreated and set to null by releaseHandler; every poster checks it for
     * null first.
     */
    private WeakHandler handler3 = null;
    private Disposable welcomeDisposable = null;
    private Disposable likeDisposable = null;
    private Disposable orderDisposable = null;
    private OnLivePanelListener panelListener = null;
    private AnimatorSet likeAnimatorSet = null;

    /**
     * Time of the last accepted like tap, used for the 250 ms throttle in onLikeClicked.
     */
    private long lastLikeTime = 0L;

    /**
     * Each message type does one step. The two queue cases post themselves again while items
     * remain, so a single pending message is enough to drain a whole queue.
     */
    private Handler.Callback handlerCallback = message -> {
        // Once releaseHandler has run, messages that are still being delivered do nothing.
        if (handler3 == null) {
            return true;
        }
        switch (message.what) {
            case MSG_WELCOME_QUEUE: {
                // An empty queue ends the chain; the next offer or enqueue restarts it.
                CustomWelcomeBody welcomeBody = welcomeQueue.poll();
                if (welcomeBody == null) {
                    return true;
                }
                ArrayList<String> targetNicks = welcomeBody.getTargetNicks();
                String nickName;
                String welcomeText;
                // Only the last target nick is used, after masking. For targets [a, b] only b is
                // welcomed. If masking gives empty text, the count still updates but the welcome
                // line is left as it was.
                if (targetNicks != null && !targetNicks.isEmpty()
                        && !TextUtils.isEmpty(nickName = StringUtils.maskMiddle(targetNicks.get(targetNicks.size() - 1)))) {
                    welcomeText = getString(R.string.live_welcome_tips, nickName);
                } else {
                    welcomeText = "";
                }
                // Each member-in item adds one viewer, for example 120 becomes 121 before
                // formatting.
                updateLookCount(welcomeText, ++lookCount);
                // The next item is shown 1000 ms later. Together with the empty-queue check on the
                // offer side, this keeps a single paced chain of messages running.
                if (welcomeQueue != null && welcomeQueue.size() > 0) {
                    handler3.sendEmptyMessageDelayed(MSG_WELCOME_QUEUE, 1000L);
                }
                break;
            }
            case MSG_CHAT_QUEUE: {
                CustomMessageBody body = chatMessageQueue.poll();
                if (body == null) {
                    return true;
                }
                // Bottom state is read before the row is added, because the new row itself would
                // push the list off the bottom.
                boolean atBottom = isAtBottom(chatRv);
                if (chatAdapter != null) {
                    // The list is capped at 1000 rows; the oldest row is dropped first, so the
                    // 1001st message removes row 0.
                    if (chatAdapter.getItemCount() >= 1000) {
                        chatAdapter.remove(0);
                    }
                    chatAdapter.addData(body);
                }
                // The list follows new rows only when the user was already at the bottom.
                // Otherwise the tip counts unseen rows, so a third message while scrolled up shows
                // 3.
                if (atBottom) {
                    chatRv.scrollToPosition(chatAdapter.getItemCount() - 1);
                } else {
                    newMsgTipTv.setText(getString(R.string.live_new_message_tips, ++newMsgCount));
                    newMsgTipTv.setVisibility(View.VISIBLE);
                }
                // The next row waits for the item animator's add duration, with a 500 ms floor. An
                // add duration of 120 gives 500 and 700 gives 700, so add animations do not
                // overlap.
                long addDuration;
                if (chatRv != null && chatRv.getItemAnimator() != null) {
                    addDuration = chatRv.getItemAnimator().getAddDuration();
                } else {
                    addDuration = 0L;
                }
                if (chatMessageQueue != null && chatMessageQueue.size() > 0) {
                    handler3.sendEmptyMessageDelayed(MSG_CHAT_QUEUE, addDuration <= 500L ? 500L : addDuration);
                }
                break;
            }
            case MSG_HIDE_ANCHOR_VIEW:
                setAnchorVisible(false);
                break;
            case MSG_HIDE_SHARE_WIN_VIEW:
                setShareWinVisible(false);
                break;
            default:
                break;
        }
        // Returning false also lets the Handler's own handleMessage run; the early exits above
        // return true instead.
        return false;
    };

    /**
     * Public entry for the host; does nothing before the views are bound.
     */
    public void hideKeyboard() {
        if (chatEdit != null) {
            KeyboardUtils.a(chatEdit);
        }

    }

    /**
     * Switches the bottom bar between typing style (true) and idle style (false), including
     * background, hint colour and 14 or 16 sp text. Returns early when the panel is not attached
     * to an activity.
     */
    public void setInputMode(boolean inputMode, int top){
        if (getActivity() == null) {
            return;
        }

        if (inputMode) {
            applyBottomVisibility(View.GONE);
            chatEdit.setBackgroundResource(R.drawable.home_bg_live_input_edit);
            chatEdit.setHintTextColor(ContextCompat.getColor(chatEdit.getContext(), R.color.text_color4));
            chatEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            applyBottomVisibility(View.VISIBLE);
            chatEdit.setBackgroundResource(R.drawable.home_bg_live_edit);
            chatEdit.setHintTextColor(Color.WHITE);
            chatEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    /**
     * The key "liveDetailmodel" must match the key read back in onCreate.
     */
    public static LivePanelFragment newInstance(LiveDetailModel liveDetailModel) {

        Bundle args = new Bundle();
        args.putSerializable("liveDetailmodel", liveDetailModel);
        LivePanelFragment fragment = new LivePanelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void updateStatusBar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_panel_layout;
    }

    @Override
    public boolean isDebounced() {
        return DebounceOnClickListener.super.isDebounced();
    }

    @Override
    public void onClick(View view) {
        DebounceOnClickListener.super.onClick(view);
    }

    /**
     * Dispatches on the clicked view id; each id here was registered with this listener in
     * bindClickListeners.
     */
    @Override
    public void doClick(View view) {
        int i = view.getId();

        if (R.id.live_panel_root_layout == i) {
             KeyboardUtils.a(chatEdit);
        } else if (R.id.close_iv == i) {// 关闭
            goBack();
        } else if (R.id.room_avatar_iv == i) {// 房间头像
            showRoomIntroduce();
        } else if (R.id.attention_tv == i) {// 是否关注
            followRoom(true);
            recordLiveStat("clickRoomfollow");
        } else if (R.id.remind_des_layout == i) {// 提醒描述
            // Navigation happens only when room, tip and a non-empty tip URL all exist; otherwise
            // the tap does nothing.
            if (liveDetailModel != null && liveDetailModel.getRoom() != null && liveDetailModel.getRoom().getRoom_tip() != null) {
                if (!TextUtils.isEmpty(liveDetailModel.getRoom().getRoom_tip().getUrl())) {
                    RouterUtils.builder().navigate(getActivity(), liveDetailModel.getRoom().getRoom_tip().getUrl());
                }
            }
        } else if (R.id.order_layout == i) {// 订单
            openOrderPage();
        } else if (R.id.live_shopping_tv == i) {// 购物入口
            showShoppingDialog();
        } else if (R.id.customer_layout == i) {// 联系客服
            contactCustomer();
        } else if (R.id.live_share_iv == i) {// 分享
            shareLive();
        } else if (R.id.forbid_tv == i) {// 禁言名单
            showForbidList();
        } else if (R.id.new_msg_tip_tv == i) {// 新消息提醒
            scrollToLatestMessage();
        } else if (R.id.live_send_tv == i) {// 发送
            // The trimmed text is checked here for the toast, and sendChatMessage reads it again
            // before sending.
            String msg = chatEdit == null ? "" : chatEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(msg)) {
                // 发送
                sendChatMessage();
                KeyboardUtils.a(view);
            } else {
                ToastUtils.showToastRes(R.string.home_live_empty_chat_msg);
            }
        }
    }

    /**
     * Leaves through the host activity's own back handling.
     */
    private void goBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Needs both the chat room id and the live id, because the mute-list dialog is built from
     * them.
     */
    private void showForbidList() {
        if (!TextUtils.isEmpty(chatRoomId) && !TextUtils.isEmpty(liveId)) {
            if (getActivity() != null && getChildFragmentManager() != null) {
                ForbidListDialogFragment dialogFragment = ForbidListDialogFragment.newInstance(liveId, chatRoomId);
                dialogFragment.show(getChildFragmentManager(), ForbidListDialogFragment.TAG);
            }
        }
    }

    /**
     * Shows the anchor card and schedules MSG_HIDE_ANCHOR_VIEW after 8000 ms. A null anchor hides
     * the card instead.
     */
    private void updateAnchorView() {
        if (liveDetailModel != null && liveDetailModel.getAnchor() != null) {
            setAnchorVisible(true);
            AnchorBean anchorBean = liveDetailModel.getAnchor();
            anchorId = anchorBean.getId() + "";
            anchorLayout.setVisibility(View.VISIBLE);
            anchorServeRemindTv.setText(getString(R.string.live_anchor_service,anchorBean.getName()));

            String avatarUrl = anchorBean != null ? ImageUtils.formatImageUrl(anchorBean.getAvatar()) : null;
            loadAvatar(avatarUrl,anchorAvatarIv);

            if (handler3 != null) {
                // Removing the pending hide first restarts the 8-second timer when a new anchor
                // arrives through loadAnchorInfo.
                handler3.handler.removeMessages(MSG_HIDE_ANCHOR_VIEW);
                handler3.sendEmptyMessageDelayed(MSG_HIDE_ANCHOR_VIEW, 8000);
            }
        } else {
            anchorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shown by the five-minute timer. Shop and room may each be null; tapping follow calls
     * followRoom(true) and records clickGuidefollow.
     */
    private void showFocusDialog() {
        if (getActivity() != null && getChildFragmentManager() != null) {
            ShopBean shopBean = liveDetailModel != null ? liveDetailModel.getShop() : null;
            FocusDialogFragment focusDialogFragment = FocusDialogFragment.newInstance(shopBean,liveDetailModel != null ? liveDetailModel.getRoom() : null);
            focusDialogFragment.show(getChildFragmentManager(), FocusDialogFragment.TAG);
            focusDialogFragment.setOnFocusClickListener(() -> {
                followRoom(true);
                recordLiveStat("clickGuidefollow");
            });
        }
    }

    /**
     * The dialog is built once. Its callback treats 1 as follow and any other value as unfollow,
     * and the result is handled on the UI thread through runOnUiThread.
     */
    private void showRoomIntroduce() {
        if (liveDetailModel != null) {
            if (getActivity() != null && getChildFragmentManager() != null) {
                if (roomIntroduceDialog == null) {
                    roomIntroduceDialog = RoomIntroduceDialogFragment.newInstance(liveDetailModel);
                    roomIntroduceDialog.setOnRoomDetailListener(follow -> {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> onRoomFollowResult(follow == 1));
                        }
                    });
                }
                roomIntroduceDialog.show(getChildFragmentManager(), RoomIntroduceDialogFragment.TAG);
                recordRoomStat("popupRoominfo");
            }
        }
    }

    /**
     * Does nothing without both liveId and roomId. On success it cancels the pending follow-guide
     * timer, updates the UI and, for a follow, posts an announcement to the chat. Both error paths
     * show the same failure toast.
     */
    private void followRoom(boolean follow) {
        if (!TextUtils.isEmpty(liveId) && !TextUtils.isEmpty(roomId)) {
            HttpManager.getInstance().createRetrofit()
                    .create(HomeServices.class)
                    .followLive(shopId, liveId, roomId, follow, anchorId, isJade)
                    .observe(this, new ResponseObserver<String>() {
                        @Override
                        public void onSuccess(String s, String o) {
                            disposeWelcomeDisposable();
                            onFollowResult(follow);
                            if (follow) {
                                sendFocusMessage();
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            onFollowFailed(follow);
                        }

                        @Override
                        public void onFailure(int code, String errorMsg) {
                            onFollowFailed(follow);
                        }
                    });
        }
    }

    /**
     * Sends the room-enter style event; a missing room or live falls back to an empty name or id
     * 0.
     */
    private void recordRoomStat(String eventId) {
        if (liveDetailModel == null) {
            return;
        }
        String roomName = liveDetailModel.getRoom() != null ? liveDetailModel.getRoom().getRoom_name(): "";
        String liveChannelName = liveDetailModel.getLive() != null ? liveDetailModel.getLive().getLive_channel_name(): "";
        int liveId = liveDetailModel.getLive() != null ? liveDetailModel.getLive().getLive_id() : 0;
        HomeStatistics.trackLiveRoomEnter(eventId, roomName, liveId, liveChannelName);
    }

    /**
     * Same payload as recordRoomStat but reported through trackLiveRoomEvent instead of
     * trackLiveRoomEnter.
     */
    private void recordLiveStat(String eventId) {
        if (liveDetailModel == null) {
            return;
        }
        String roomName = liveDetailModel.getRoom() != null ? liveDetailModel.getRoom().getRoom_name(): "";
        String liveChannelName = liveDetailModel.getLive() != null ? liveDetailModel.getLive().getLive_channel_name(): "";
        int liveId = liveDetailModel.getLive() != null ? liveDetailModel.getLive().getLive_id() : 0;
        HomeStatistics.trackLiveRoomEvent(eventId, roomName, liveId, liveChannelName);
    }

    /**
     * Without shop data a toast appears and no dialog opens; otherwise the whole detail model is
     * handed to the shopping dialog.
     */
    private void showShoppingDialog() {
        if (liveDetailModel == null || liveDetailModel.getShop() == null) {
            ToastUtils.showToastRes(R.string.live_no_shop_info);
        } else {
            if (getActivity() != null && getChildFragmentManager() != null) {
                ShoppingDialogFragment dialogFragment = ShoppingDialogFragment.newInstance(liveDetailModel);
                dialogFragment.show(getChildFragmentManager(), ShoppingDialogFragment.TAG);
                recordRoomStat("popupBag");
            }
        }
    }

    /**
     * Clears the unseen counter and tip first. It scrolls only when the last index is above 0, so
     * a list with a single row stays where it is.
     */
    private void scrollToLatestMessage() {
        newMsgCount = 0;
        if (newMsgTipTv != null) {
            newMsgTipTv.setVisibility(View.GONE);
        }

        if (chatRv != null && chatAdapter != null) {
            int count = chatAdapter.getItemCount() - 1;
            if (count > 0) {
                chatRv.smoothScrollToPosition(count);
            }
        }
    }

    /**
     * Stops silently when there is no customer account id or no registered MessageService;
     * otherwise it opens a chat with that account and a null tag.
     */
    private void contactCustomer() {
        if (liveDetailModel == null) {
            return;
        }

        CustomerBean customerBean = liveDetailModel.getCustomer();
        if (customerBean == null || TextUtils.isEmpty(customerBean.getCustomer_accid())) {
            return;
        }
        MessageService service = ServiceManager.get(MessageService.class);
        if (service == null) {
            return;
        }
        service.openChatWithTag(getActivity(), customerBean.getCustomer_accid(), null);
        recordLiveStat("clickCustomer");
    }

    /**
     * Passes 1 for follow and 0 for unfollow both to the listener and, only when the intro dialog
     * is showing, to its page. After a follow the follow button is hidden.
     */
    private void onFollowResult(boolean follow) {
        if (getActivity() == null) {
            return;
        }

        if (panelListener != null) {
            panelListener.onIndexChanged(follow ? 1 : 0);
        }

        if (roomIntroduceDialog != null && roomIntroduceDialog.getDialog() != null) {
            roomIntroduceDialog.notifyJavascript(follow ? 1 : 0);
        }

        if (follow) {
            attentionTv.setVisibility(View.GONE);
            ToastUtils.showToastRes(R.string.home_live_attention_success);
        } else {
            attentionTv.setVisibility(View.VISIBLE);
            ToastUtils.showToastRes(R.string.home_live_cancel_attention_success);
        }
    }

    /**
     * Shows a toast matched to the attempted action; the UI state is left unchanged.
     */
    private void onFollowFailed(boolean follow) {
        if (getActivity() == null) {
            return;
        }


        if (follow) {
            ToastUtils.showToastRes(R.string.home_live_attention_failed);
        } else {
            ToastUtils.showToastRes(R.string.home_live_cancel_attention_failed);
        }
    }

    /**
     * The order matters. The handler must exist before refreshRoomInfo posts the share-banner
     * hide, and the adapter must exist before history rows are queued. The queues are recreated
     * because releaseQueues sets them to null when a previous view was destroyed.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler3 = new WeakHandler(handlerCallback);
        if (welcomeQueue == null) {
            welcomeQueue = new LiveWelcomeQueue();
        }
        if (chatMessageQueue == null) {
            chatMessageQueue = new ChatRoomMessageQueue();
        }
        refreshRoomInfo();
        initChatList();
        loadChatHistory();
        joinChatRoom();

        if (liveDetailModel != null && liveDetailModel.getLive() != null) {
            showNotice(liveDetailModel.getLive().getNotice());
        }
        scheduleFollowGuide();
    }

    /**
     * Only logged-in non-service accounts (isServer not 1) in a room they don't follow get the
     * timer. It fires once after five minutes on the main thread, and a successful follow or
     * onDestroyView cancels it.
     */
    private void scheduleFollowGuide() {
        if (liveDetailModel != null && liveDetailModel.getRoom() != null) {
            AppUserInfo userInfo = AppUserManager.getInstance().getUserInfo();
            if (userInfo != null && userInfo.getIsServer() != 1 && !liveDetailModel.getRoom().isIs_follow()) {
                welcomeDisposable = Observable.timer(SHOW_FOLLOW_DIALOG_DELAY, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> showFocusDialog());
            }
        }
    }

    /**
     * Null check covers calls made before initViews.
     */
    private void setAnchorVisible(boolean visible) {
        if (anchorLayout != null) {
            anchorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The announcement uses the masked user name; an empty name sends nothing.
     */
    private void sendFocusMessage() {
        if (getActivity() == null) {
            return;
        }

        AppUserInfo userInfo = AppUserManager.getInstance().getUserInfo();
        String selfName = userInfo != null ? StringUtils.maskMiddle(userInfo.getName()) : "";
        if (!TextUtils.isEmpty(selfName)) {
            sendMessage("focusPerson",getString(R.string.home_live_send_focus_message,selfName));
        }
    }

    /**
     * Blank or whitespace-only input is never sent.
     */
    private void sendChatMessage() {
        String msgEntity = chatEdit == null ? "" : chatEdit.getText().toString().trim();
        if (TextUtils.isEmpty(msgEntity)) {
            return;
        }
        sendMessage("groupchat",msgEntity);
    }

    /**
     * Needs anchorId and chatRoomId. Only groupchat messages react to the result: success clears
     * the input, onError clears it and shows a local copy, and onFailure clears it and toasts the
     * server text. Announcement types ignore the outcome.
     */
    private void sendMessage(String type, String msgEntity) {
        if (!TextUtils.isEmpty(anchorId) && !TextUtils.isEmpty(chatRoomId)) {
            HttpManager.getInstance().createRetrofit()
                    .create(HomeServices.class)
                    .sendChatMessage(chatRoomId, anchorId, roomId, type, msgEntity, 1)
                    .observe(this, new ResponseObserver<Object>() {
                        @Override
                        public void onSuccess(String s, Object o) {
                            if ("groupchat".equals(type)) {
                                chatEdit.setText("");
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            if ("groupchat".equals(type)) {
                                chatEdit.setText("");
                                // The local copy is built from the current user;
                                // buildCurrentUserInfo yields null when no user is logged in.
                                CustomMessageBody chatMessage = ChatRoomMessageManage.createUserMessage("groupchat",msgEntity,buildCurrentUserInfo());
                                enqueueChatMessage(chatMessage);
                                chatRv.scrollToPosition(chatAdapter.getItemCount() - 1);
                            }
                        }

                        @Override
                        public void onFailure(int code, String errorMsg) {
                            if ("groupchat".equals(type)) {
                                chatEdit.setText("");
                                if (!TextUtils.isEmpty(errorMsg)) {
                                    ToastUtils.showToast(errorMsg);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The live's welcome text is queued locally as a systemMessage row and is never sent to the
     * server.
     */
    private void sendWelcomeMessage() {
        if (liveDetailModel != null && liveDetailModel.getLive() != null && !TextUtils.isEmpty(liveDetailModel.getLive().getWelcome())) {
            CustomMessageBody body = ChatRoomMessageManage.createUserMessage("systemMessage",liveDetailModel.getLive().getWelcome(),buildCurrentUserInfo());
            enqueueChatMessage(body);
        }
    }

    /**
     * An empty platform selects the generic share text; otherwise the platform name is inserted
     * after the masked user name.
     */
    private void sendShareMessage(String platform) {
        if (getActivity() == null) {
            return;
        }

        AppUserInfo userInfo = AppUserManager.getInstance().getUserInfo();
        String selfName = userInfo != null ? StringUtils.maskMiddle(userInfo.getName()) : "";
        if (!TextUtils.isEmpty(selfName)) {
            if (TextUtils.isEmpty(platform)) {
                sendMessage("shareLive",getString(R.string.home_live_send_share_message, selfName));
            } else {
                sendMessage("shareLive",getString(R.string.home_live_send_share_to_message, selfName, platform));
            }
        }
    }

    /**
     * Starts the shared message observer and replaces all interceptors with only the like
     * interceptor before entering the room. On success it refreshes the count and reports the
     * join; failures are only logged.
     */
    private void joinChatRoom() {
        if (TextUtils.isEmpty(chatRoomId)) {
            return;
        }

        // 注册消息监听和聊天室监听
        ChatRoomReceiveMessageObserver.getInstance().observe();
        ChatRoomReceiveMessageObserver.getInstance().removeAllInterceptors();
        ChatRoomReceiveMessageObserver.getInstance().addInterceptors(LiveLikeInterceptor.TAG,new LiveLikeInterceptor());
        // 请求登录聊天室
        EnterChatRoomData data = new EnterChatRoomData(chatRoomId);
        enterFuture = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 3);
        enterFuture.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData param) {
                onEnterRoom(param);
                requestLiveState();
            }

            @Override
            public void onFailed(int code) {
                LogUtils.logError("登录聊天室失败 code:" + code);
            }

            @Override
            public void onException(Throwable exception) {
                LogUtils.logError("登录聊天室异常");
                exception.printStackTrace();
            }
        });
    }

    /**
     * Loads history from the live's real start time (0 when unknown). Every outcome ends in
     * sendWelcomeMessage, so the welcome row follows whatever history was shown.
     */
    private void loadChatHistory() {
        if (TextUtils.isEmpty(chatRoomId)) {
            return;
        }
        long liveStartTime = liveDetailModel != null && liveDetailModel.getLive() != null ? liveDetailModel.getLive().getReal_start_time() : 0;

        HttpManager.getInstance().createRetrofit()
                .create(HomeServices.class)
                .getChatHistory(chatRoomId, String.valueOf(liveStartTime), 0, 20, 1)
                .observe(this, new ResponseObserver<HistoryModel>() {
                    @Override
                    public void onSuccess(String s, HistoryModel historyModel) {
                        if (historyModel != null && historyModel.getResult() != null && historyModel.getResult().size() > 0) {
                            showHistory(historyModel.getResult());
                        } else {// 历史为空也发送欢迎语
                            sendWelcomeMessage();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        sendWelcomeMessage();
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        sendWelcomeMessage();
                    }
                });
    }

    /**
     * Rows whose group type is unsupported, or that build to null, are skipped; the welcome is
     * queued last so it appears below the history.
     */
    private void showHistory(List<HistoryBean> historyBeans) {
        for (int i = 0; i < historyBeans.size(); i++) {
            HistoryBean historyBean = historyBeans.get(i);
            if (ChatRoomMessageManage.isSupportedType(historyBean.getMsgGroup())) {
                CustomMessageBody body = ChatRoomMessageManage.createHistoryMessage(historyBean);
                if (body != null) {
                    enqueueChatMessage(body);
                }
            }
        }
        sendWelcomeMessage();
    }

    /**
     * Reports the join for this live; the result is ignored on every path.
     */
    private void requestLiveState() {
        if (liveDetailModel == null || liveDetailModel.getLive() == null) {
            return;
        }

        HttpManager.getInstance().createRetrofit()
                .create(HomeServices.class)
                .joinLive(liveDetailModel.getLive().getLive_id(), isJade)
                .observe(this, new ResponseObserver<Object>() {
                    @Override
                    public void onSuccess(String s, Object o) {

                    }

                    @Override
                    public void onError(String errorMsg) {

                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {

                    }
                });
    }

    /**
     * Fills the header and counters from the model. The commission banner appears only when the
     * promotion ratio is positive, for example ratio 10 appends "10%". The user's own masked name
     * is shown as the first welcome line.
     */
    private void refreshRoomInfo() {
        initLikeIcons();

        if (liveDetailModel != null && liveDetailModel.getShop() != null && liveDetailModel.getShop().getPromotion_ratio() > 0) {
            setShareWinVisible(true);

            String shareText = getString(R.string.home_live_share_win) + liveDetailModel.getShop().getPromotion_ratio() + "%";
            shareWinTv.setText(shareText);

            if (handler3 != null) {
                handler3.sendEmptyMessageDelayed(MSG_HIDE_SHARE_WIN_VIEW, HIDE_SHARE_WIN_VIEW_TIME);
            }

        } else {
            setShareWinVisible(false);
        }

        // Starts in idle layout, with side buttons shown and the send button hidden.
        applyBottomVisibility(View.VISIBLE);

        AppUserInfo userInfo = AppUserManager.getInstance().getUserInfo();
        if (userInfo != null) {

            if (!TextUtils.isEmpty(userInfo.getName())) {
                String name = StringUtils.maskMiddle(userInfo.getName());
                if (!TextUtils.isEmpty(name)) {
                    updateLookCount(getString(R.string.live_welcome_tips,name),lookCount);
                }
            }
            // Service accounts (isServer 1) have the mute-list entry made visible.
            if (userInfo.getIsServer() == 1) {// 客服账号
                forbidTv.setVisibility(View.VISIBLE);
            }
        }

        // The user-based parts above run even without a model; everything below needs it.
        if (liveDetailModel == null) {
            return;
        }

        RoomBean roomBean = liveDetailModel.getRoom();
        if (roomBean != null) {
            roomNameTv.setText(roomBean.getRoom_name());

            if (roomBean.isIs_follow()) {
                attentionTv.setVisibility(View.GONE);
            } else {
                attentionTv.setVisibility(View.VISIBLE);
            }

            if (roomBean.getRoom_tip() != null && !TextUtils.isEmpty(roomBean.getRoom_tip().getTip())) {
                remindDesLayout.setVisibility(View.VISIBLE);
                remindDesTv.setText(roomBean.getRoom_tip().getTip());

                // The arrow is shown only when the tip also has a URL, matching the tap handling
                // in doClick.
                if (!TextUtils.isEmpty(roomBean.getRoom_tip().getUrl())) {
                    remindArrowIv.setVisibility(View.VISIBLE);
                }
            }

            // 显示头像
            loadAvatar(ImageUtils.formatImageUrl(liveDetailModel.getRoom().getRoom_avatar()), roomAvatarIv);
        }

        ShopBean shopBean = liveDetailModel.getShop();
        if (shopBean != null) {
            int goodsCount = shopBean.getGoods_count();
            liveShoppingTv.setText(LiveUtils.formatCountSimple(goodsCount));
        }

        LiveBean liveBean = liveDetailModel.getLive();
        if (liveBean != null) {
            lookNumberTv.setText(getString(R.string.live_look_number, LiveUtils.formatCountDecimal(liveBean.getJoin_count())));
        }

        updateAnchorView();

        CustomerBean customerBean = liveDetailModel.getCustomer();
        loadAvatar(customerBean != null ? customerBean.getCustomer_avatar() : null,platformCustomerAvatarIv);

        // 刷新点赞
        int likeCount = liveDetailModel.getLive() != null ? liveDetailModel.getLive().getThumbs_up_count() : 0;
        if (likeCount > 0) {
            updateLikeCount(likeCount,false);
        } else {
            liveLikeNumTv.setVisibility(View.GONE);
        }

    }

    /**
     * The same resource array is read twice: getIntArray gives the length, and the TypedArray
     * gives each drawable id, with 0 for a missing entry. The TypedArray is recycled before the
     * ids are handed to the periscope layout.
     */
    private void initLikeIcons() {
        int [] likeArray = this.getResources().getIntArray(R.array.live_like_arrays);
        TypedArray typedArray = this.getResources().obtainTypedArray(R.array.live_like_arrays);
        List<Integer> drawables = new ArrayList<>();
        for (int i = 0; i < likeArray.length; i++) {
            drawables.add(typedArray.getResourceId(i, 0));
        }
        typedArray.recycle();
        likePeriscopeLayout.setImageResources(drawables);
        likePeriscopeLayout.startLikeListener();
    }

    /**
     * Sets up the chat list. The divider is added only when no decoration exists, so repeated
     * calls do not stack dividers, and the adapter starts with no data.
     */
    private void initChatList() {
        if (chatRv.getItemDecorationCount() <= 0) {
            // 设置分割线
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(getResources().getDrawable(R.drawable.live_chat_list_divider));
            chatRv.addItemDecoration(itemDecoration);
        }

        chatRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        chatAdapter = new LiveChatMsgQueueAdapter(getActivity(),null);
        chatRv.setAdapter(chatAdapter);
        // Only service accounts react. Private and system rows are ignored: a row with send source
        // 1 opens the service-choice dialog, and any other row opens the mute dialog.
        chatAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AppUserInfo userInfo = AppUserManager.getInstance().getUserInfo();
            if (userInfo == null) {
                return;
            }
            CustomMessageBody body = chatAdapter.getItem(position);
            // 是客服，并且私信和系统消息都不让点击
            if (userInfo.getIsServer() == 1 && body != null && body.getMsgSource() == 0 && !"systemMessage".equals(body.getType())) {
                if (TextUtils.isEmpty(chatRoomId) || TextUtils.isEmpty(liveId)) {
                    return;
                }
                if (body.getMsgSendSource() == 1) {
                    ServiceChoiceDialogFragment.newInstance(liveId,chatRoomId,body)
                            .show(getChildFragmentManager(), ServiceChoiceDialogFragment.TAG);

                } else {
                    ForbidSpeakDialogFragment.newInstance(liveId, chatRoomId, body)
                            .show(getChildFragmentManager(), ForbidSpeakDialogFragment.TAG);
                }

            }
        });

        // When a scroll settles at the bottom, the unseen-message tip is cleared.
        chatRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isAtBottom(recyclerView)) {
                        newMsgCount = 0;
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

    /**
     * True only when the last visible position is the last item and the list is idle. With 50 rows
     * and 49 last visible it is true, but false during a fling. An empty list compares -1 with -1
     * and also counts as bottom.
     */
    private boolean isAtBottom(RecyclerView recyclerView) {
        LinearLayoutManager linerLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisiblePosition = linerLayoutManager.findLastVisibleItemPosition();
        int visibleItemCount = linerLayoutManager.getChildCount();
        int totalItemCount = linerLayoutManager.getItemCount();
        int state = recyclerView.getScrollState();

        if (visibleItemCount >= 0) {
            if (lastVisiblePosition == totalItemCount - 1 && state == RecyclerView.SCROLL_STATE_IDLE) {
                return true;
            }
        }

        return false;
    }

    /**
     * Called on resume and on each order push. An empty result hides the order bar and stops any
     * countdown.
     */
    private void loadOrderList() {
        HttpManager.getInstance().createRetrofit()
                .create(HomeServices.class)
                .getOrders(1,0,100)
                .observe(this, new ResponseObserver<OrderModel>() {
                    @Override
                    public void onSuccess(String s, OrderModel orderModel) {
                        if (orderModel != null && orderModel.getDatas() != null) {
                            showOrderList(orderModel.getDatas());
                        } else {
                            disposeOrderDisposable();
                            orderLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        orderLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        orderLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Opens the order page URL with type=1 appended as a parameter.
     */
    private void openOrderPage() {
        if (getActivity() == null) {
            return;
        }

        Map<String,Object> params = new HashMap<>();
        params.put("type",1);
        String url = RouterMapping.getInstance().appendParams(RouterConfig.Html.orderUrl,params);
        RouterUtils.builder().navigate(getActivity(),url);
    }

    /**
     * Keeps only orders with positive remaining seconds and counts down the smallest. For
     * remaining times [300, 0, 120], the 0 is dropped and 120 is used.
     */
    private void showOrderList(List<OrderBean> orderBeans) {
        if (orderBeans == null || orderBeans.size() <= 0) {
            orderLayout.setVisibility(View.GONE);
            disposeOrderDisposable();
            return;
        }
        int minSecond = 0;

        for (Iterator<OrderBean> it = orderBeans.iterator(); it.hasNext();) {
            OrderBean orderBean = it.next();
            if (orderBean != null && orderBean.getRemainSecond() > 0) {
                continue;
            }
            it.remove();
        }

        if (orderBeans == null || orderBeans.size() <= 0) {
            orderLayout.setVisibility(View.GONE);
            disposeOrderDisposable();
            return;
        }

        for (int i = 0; i < orderBeans.size(); i++) {
            if (minSecond <= 0) {
                minSecond = orderBeans.get(i).getRemainSecond();
            } else {
                if (orderBeans.get(i).getRemainSecond() > 0 && orderBeans.get(i).getRemainSecond() < minSecond) {
                    minSecond = orderBeans.get(i).getRemainSecond();
                }
            }
        }

        // Any previous countdown is stopped before a new one starts, so only one updates the text.
        disposeOrderDisposable();

        if (minSecond <= 0) {
            orderLayout.setVisibility(View.GONE);
        } else {
            orderLayout.setVisibility(View.VISIBLE);
        }

        if (minSecond <= 0) {
            return;
        }

        int orderNumber = orderBeans.size();
        orderNumTv.setText(getResources().getString(R.string.home_pay_order_num,orderNumber));

        // Anything over 86400 seconds is shown once as static text, with no ticking.
        if (minSecond > 24 * 3600) {
            orderCountDownTv.setText(LiveUtils.formatDuration(minSecond));
            return;
        }

        int orderSecond = minSecond;
        // Emits 0 to n immediately and then once per second, mapped to n down to 0. For n = 3 the
        // text shows 3, 2, 1, 0, and completion hides the bar.
        Observable.intervalRange(0,orderSecond + 1,0,1, TimeUnit.SECONDS)
                .map(aLong -> orderSecond - aLong.intValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the next refresh or onDestroyView can stop the countdown.
                        orderDisposable = d;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        orderCountDownTv.setText(LiveUtils.formatDuration(integer));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        orderLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The three dispose helpers null their field only after disposing it, so a repeat call does
     * nothing.
     */
    private void disposeOrderDisposable() {
        if (orderDisposable != null && !orderDisposable.isDisposed()) {
            orderDisposable.dispose();
            orderDisposable = null;
        }
    }

    /**
     * Fetches the anchor for the current anchorId, stores it into the model and redraws the card;
     * errors leave the old card in place.
     */
    private void loadAnchorInfo() {
        if (TextUtils.isEmpty(anchorId)) {
            return;
        }
        HttpManager.getInstance().createRetrofit()
                .create(HomeServices.class)
                .getAnchorById(anchorId,isJade)
                .observe(this, new ResponseObserver<AnchorBean>() {
                    @Override
                    public void onSuccess(String s, AnchorBean anchorBean) {
                        if (anchorBean != null && liveDetailModel != null) {
                            liveDetailModel.setAnchor(anchorBean);
                            updateAnchorView();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {

                    }
                });
    }

    /**
     * Snapshot of uid, name and service flag for locally built chat rows; null when nobody is
     * logged in.
     */
    private UserInfoBean buildCurrentUserInfo() {
        AppUserInfo userInfo = AppUserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return null;
        }
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUid(userInfo.getUid());
        userInfoBean.setName(userInfo.getName());
        userInfoBean.setIsServer(userInfo.getIsServer());
        return userInfoBean;
    }

    /**
     * Called from the intro dialog with its follow result; only a follow records the stat.
     */
    public void onRoomFollowResult(boolean follow) {
        followRoom(follow);
        if (follow) {
            recordLiveStat("clickRoominfofollow");
        }
    }

    /**
     * Refreshes the count display with the current lookCount and no welcome text once room info is
     * present.
     */
    private void onEnterRoom(EnterChatRoomResultData data) {
        if (data == null) {
            return;
        }

        if (data.getRoomInfo() != null) {
            updateLookCount(null,lookCount);
        }
    }

    /**
     * Animators are cancelled and set to null, so playLikeAnimation and startMarquee rebuild them
     * if called again.
     */
    private void cancelAnimators() {
        if (marqueeAnimator != null) {
            marqueeAnimator.cancel();
            marqueeAnimator = null;
        }
        if (likeAnimatorSet != null) {
            likeAnimatorSet.cancel();
            likeAnimatorSet = null;
        }
    }

    private void cancelEnterRoomFuture() {
        if (enterFuture != null) {
            enterFuture.abort();
            enterFuture = null;
        }
    }

    private void disposeWelcomeDisposable() {
        if (welcomeDisposable != null && !welcomeDisposable.isDisposed()) {
            welcomeDisposable.dispose();
            welcomeDisposable = null;
        }
    }

    private void disposeLikeDisposable() {
        if (likeDisposable != null && !likeDisposable.isDisposed()) {
            likeDisposable.dispose();
            likeDisposable = null;
        }
    }

    /**
     * Removes every pending message, including both queue chains and the two hide timers; setting
     * the field to null also stops enqueueChatMessage from posting.
     */
    private void releaseHandler() {
        if (handler3 != null) {
            handler3.removeCallbacksAndMessages(null);
            handler3 = null;
        }
    }

    /**
     * Both queues are cleared and set to null; onActivityCreated creates new ones for the next
     * view.
     */
    private void releaseQueues() {
        if (welcomeQueue != null) {
            welcomeQueue.clear();
            welcomeQueue = null;
        }
        if (chatMessageQueue != null) {
            chatMessageQueue.clear();
            chatMessageQueue = null;
        }
    }

    /**
     * Waits for layout so the notice's width is known before animating. The listener removes
     * itself so the marquee starts once per layout.
     */
    private void showNotice(String notice) {
        if (TextUtils.isEmpty(notice)) {
            return;
        }
        adsScrollView.setVisibility(View.VISIBLE);
        marqueeAdView.setText(notice);
        adsScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adsScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                startMarquee();
            }
        });
    }

    private void startMarquee() {
        if (marqueeAnimator != null) {
            marqueeAnimator.cancel();
        }
        // Slides translationX from the value DensityUtils.b returns to minus the view width plus
        // both paddings; width 600 with 20 padding on each side ends at -640.
        marqueeAnimator = ObjectAnimator.ofFloat(marqueeAdView,"translationX",DensityUtils.b(getActivity()),-(marqueeAdView.getWidth() + marqueeAdView.getPaddingLeft() + marqueeAdView.getPaddingRight()));
        marqueeAnimator.setDuration(DEFAULT_MARQUEE_TIME);
        marqueeAnimator.setRepeatCount(0);
        marqueeAnimator.setInterpolator(new LinearInterpolator());
        marqueeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (getActivity() != null) {
                    adsScrollView.setVisibility(View.VISIBLE);
                }
            }

            // Ending or cancelling hides the notice strip; the attached check skips view changes
            // after detach.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getActivity() != null) {
                    adsScrollView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (getActivity() != null) {
                    adsScrollView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        marqueeAnimator.start();
    }

    /**
     * Handles three NIM message types. Text rows carry a JSON body, notifications carry member
     * joins, and tips carry either a JSON command or plain notice text.
     */
    private void handleChatMessages(List<ChatRoomMessage> chatRoomMessages) {
        if (chatRoomMessages == null || chatRoomMessages.isEmpty()) {
            return;
        }

        for (ChatRoomMessage message: chatRoomMessages) {
            if (message.getMsgType() == MsgTypeEnum.text) {
                CustomMessageBody body = JSONUtils.parseObject(message.getContent(), CustomMessageBody.class);
                if (body == null) {
                    continue;
                }

                // Supported chat types go to the list; the three live-state types instead call
                // onShare, onRefresh and onFollow on the host listener.
                if (ChatRoomMessageManage.isSupportedType(body.getType())) {
                    enqueueChatMessage(body);
                } else if ("liveExist".equals(body.getType())) {// 直播间已存在
                    if (panelListener != null) {
                        panelListener.onShare();
                    }

                } else if ("liveStart".equals(body.getType())) {// 直播开始
                    if (panelListener != null) {
                        panelListener.onRefresh();
                    }

                } else if ("liveEnd".equals(body.getType())) {// 直播间结束
                    if (panelListener != null) {
                        panelListener.onFollow();
                    }
                }

            } else if (message.getMsgType() == MsgTypeEnum.notification) {
                ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
                if (attachment == null) {
                    continue;
                }

                if (attachment.getType() == NotificationType.ChatRoomMemberIn) {
                    CustomWelcomeBody welcomeBody = new CustomWelcomeBody();
                    welcomeBody.setType("ChatRoomMemberIn");
                    welcomeBody.setOperator(attachment.getOperator());
                    welcomeBody.setOperatorNick(attachment.getOperatorNick());
                    welcomeBody.setTargets(attachment.getTargets());
                    welcomeBody.setTargetNicks(attachment.getTargetNicks());

                    // Emptiness is captured before the offer; the drain is started only if the
                    // queue was empty and no welcome message is already pending.
                    boolean flag = welcomeQueue.size() == 0;
                    if (welcomeQueue.offer(welcomeBody)) {
                        if (flag && handler3 != null) {
                            if (!handler3.hasMessages(MSG_WELCOME_QUEUE)) {
                                handler3.sendEmptyMessage(MSG_WELCOME_QUEUE);
                            }
                        }
                    }
                }
            } else if (message.getMsgType() == MsgTypeEnum.tip) {
                String sessionId = message.getSessionId();
                // Tips from other chat rooms are skipped.
                if (TextUtils.isEmpty(sessionId) || !sessionId.equals(chatRoomId)) {
                    continue;
                }

                String jsonStr = message.getContent();
                if (TextUtils.isEmpty(jsonStr)) {
                    continue;
                }

                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    // A nowLiveMember tip with a non-empty anchorId replaces the current anchor,
                    // reloads its info and calls onClose on the host listener.
                    if (jsonObject.has("type") && "nowLiveMember".equals(jsonObject.getString("type"))) {
                        String anchorId = jsonObject.optString("anchorId","");
                        if (!TextUtils.isEmpty(anchorId)) {
                            this.anchorId = anchorId;
                            loadAnchorInfo();
                            if (panelListener != null) {
                                panelListener.onClose();
                            }
                        }
                    }

                } catch (JSONException e) {
                    if (!TextUtils.isEmpty(message.getContent())) {
                        showNotice(message.getContent());
                    }
                }
            }

        }
    }

    /**
     * Handles the three event names registered in onCreate; empty events or events with no name
     * are ignored.
     */
    private void handleEvent(Event event) {
        if (event == null || TextUtils.isEmpty(event.getName())) {
            return;
        }

        String eventName = event.getName();
        switch (eventName) {
            case "EVENT_CHAT_ROOM_RECEIVE_MESSAGE":// 接收聊天室消息
                if (event.getData() == null) {
                    return;
                }
                List<ChatRoomMessage> chatRoomMessages = (List<ChatRoomMessage>) event.getData();
                handleChatMessages(chatRoomMessages);
                break;
            case "EVENT_PUSH_ORDER":// 推送订单消息
                // Calls skipNextPause on the host activity before reloading orders; the cast
                // expects LivePlayerActivity as host.
                if (getActivity() != null) {
                    ((LivePlayerActivity) getActivity()).skipNextPause();
                }
                loadOrderList();
                break;
            case "EVENT_CHAT_ROOM_LIKE":// 点赞
                LikeBean event1 = (LikeBean) event.getData();
                // Only likes for this chat room with a positive increase count; the total is shown
                // and the increase drives the floating animation.
                if (event1 == null || TextUtils.isEmpty(chatRoomId) || !chatRoomId.equals(String.valueOf(event1.getRoomId())) || event1.getLikeIncrease() <= 0) {
                    return;
                }
                updateLikeCount(event1.getLikeTotal(),false);
                LiveLikeAnimateManager.getInstance().emitLikes(event1.getLikeIncrease());
                break;
        }
    }

    /**
     * Sends one batched like count and records one clickLike stat per batch; the result is
     * ignored.
     */
    private void sendLike(int likeCount) {
        if (TextUtils.isEmpty(liveId) || TextUtils.isEmpty(chatRoomId)) {
            return;
        }

        recordLiveStat("clickLike");
        HttpManager.getInstance().createRetrofit()
                .create(HomeServices.class)
                .thumbUp(liveId,chatRoomId,likeCount,isJade)
                .observe(this, new ResponseObserver<Object>() {
                    @Override
                    public void onSuccess(String s, Object o) {
                        
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {

                    }
                });
    }

    /**
     * With add false the given total replaces the text. With add true it is added to the shown
     * number, so "42" plus 1 gives 43; text that is not a plain positive integer is left
     * unchanged. Counts of zero or less are ignored.
     */
    private void updateLikeCount(int count,boolean add) {
        if (count <= 0) {
            return;
        }
        liveLikeNumTv.setVisibility(View.VISIBLE);
        if (add) {
            String current = liveLikeNumTv.getText().toString();
            if (TextUtils.isEmpty(current)) {
                liveLikeNumTv.setText(LiveUtils.formatCountWithUnit(count));
            } else {
                if (RegexUtils.isPositiveInteger(current)) {
                    int temp = Integer.parseInt(current) + count;
                    liveLikeNumTv.setText(LiveUtils.formatCountWithUnit(temp));
                }
            }
        } else {
            liveLikeNumTv.setText(LiveUtils.formatCountWithUnit(count));
        }
    }

    /**
     * Negative counts are clamped to 0; an empty welcome text leaves the welcome line as it was.
     */
    private void updateLookCount(String welcomeText,int count) {
        count = count < 0 ? 0 : count;
        lookNumberTv.setText(getString(R.string.live_look_number, LiveUtils.formatCountDecimal(count)));
        if (!TextUtils.isEmpty(welcomeText)) {
            welcomeTv.setText(welcomeText);
            welcomeTv.setVisibility(View.VISIBLE);
        }
    }

    private void setShareWinVisible(boolean visible) {
        if (shareWinTv != null) {
            shareWinTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Posts MSG_CHAT_QUEUE only when the queue was empty before this add, so a single drain chain
     * runs. If handler3 is null the body is not added at all, because the check comes first.
     */
    private void enqueueChatMessage(CustomMessageBody body) {
        if (body == null) {
            return;
        }
        boolean flag = chatMessageQueue.size() == 0;
        if (handler3 != null && chatMessageQueue.add(body) && flag) {
            Message message = handler3.obtainMessage();
            message.what = MSG_CHAT_QUEUE;
            handler3.sendMessage(message);
        }
    }

    /**
     * Taps within 250 ms of the last accepted one are dropped, so taps at 0, 100 and 300 ms count
     * twice. Each accepted tap animates, emits up to 5 floating likes and adds 1 to the shown
     * total.
     */
    private void onLikeClicked() {
        if (TextUtils.isEmpty(liveId) || TextUtils.isEmpty(chatRoomId)) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastLikeTime < 250L) {
            return;
        }
        lastLikeTime = now;
        playLikeAnimation();
        likeCount++;
        LiveLikeAnimateManager.getInstance().emitLikes(likeCount > 5 ? 5 : likeCount);
        updateLikeCount(1, true);
        // Only the first tap of a batch starts the 5-second timer; later taps just raise
        // likeCount, so seven taps send one request with 7.
        if (likeDisposable != null && !likeDisposable.isDisposed()) {
            return;
        }
        // 5 秒内的点赞合并为一次请求
        likeDisposable = Observable.timer(5000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    sendLike(likeCount);
                    likeCount = 0;
                });
    }

    /**
     * Built once as a 1 to 1.3 to 1 scale pulse over 400 ms; a running pulse is cancelled and
     * restarted so rapid taps restart it from the start.
     */
    private void playLikeAnimation() {
        if (likeAnimatorSet == null) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(liveLikeIv, "scaleX", 1f, 1.3f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(liveLikeIv, "scaleY", 1f, 1.3f, 1f);

            likeAnimatorSet = new AnimatorSet();
            likeAnimatorSet.playTogether(scaleX, scaleY);
            likeAnimatorSet.setDuration(400L);
            likeAnimatorSet.start();
        }

        if (likeAnimatorSet.isRunning()) {
            likeAnimatorSet.cancel();
        }
        likeAnimatorSet.start();

    }

    private void releasePeriscope() {
        if (likePeriscopeLayout != null) {
            likePeriscopeLayout.reset();
        }
    }

    /**
     * The listener is set only when the host activity implements OnLivePanelListener; otherwise
     * every listener call is skipped.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnLivePanelListener) {
            panelListener = (OnLivePanelListener) context;
        }
    }

    /**
     * Derives the id strings, viewer count and isJade from the model, then subscribes to the three
     * bus events that handleEvent handles.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            liveDetailModel = (LiveDetailModel) getArguments().getSerializable("liveDetailmodel");
        }
        if (liveDetailModel != null) {
            isJade = liveDetailModel.isIs_jade();
            if (liveDetailModel.getRoom() != null) {
                chatRoomId = liveDetailModel.getRoom().getChat_room_id();
                roomId = liveDetailModel.getRoom().getRoom_id() + "";
            }
            if (liveDetailModel.getLive() != null) {
                lookCount = liveDetailModel.getLive().getJoin_count();
                liveId = liveDetailModel.getLive().getLive_id() + "";
            }
            if (liveDetailModel.getShop() != null) {
                shopId = liveDetailModel.getShop().getShop_id() + "";
            }
        }
        observeEvents(new String[]{"EVENT_CHAT_ROOM_RECEIVE_MESSAGE", "EVENT_PUSH_ORDER", "EVENT_CHAT_ROOM_LIKE"});
    }

    /**
     * Stops everything tied to the view: queues, animators, the pending room entry, handler
     * messages, the three timers, the shared message observer with its interceptors, and the
     * floating-like layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseQueues();
        cancelAnimators();
        cancelEnterRoomFuture();
        releaseHandler();
        disposeLikeDisposable();
        disposeWelcomeDisposable();
        disposeOrderDisposable();
        ChatRoomReceiveMessageObserver.getInstance().unObserve();
        ChatRoomReceiveMessageObserver.getInstance().removeAllInterceptors();
        releasePeriscope();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        panelListener = null;
    }

    /**
     * The chat room is left only when the activity is finishing; an ordinary pause keeps the
     * membership and observer.
     */
    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.a(chatEdit);

        if (getActivity() != null && getActivity().isFinishing() && !TextUtils.isEmpty(chatRoomId)) {
            ChatRoomReceiveMessageObserver.getInstance().unObserve();
            NIMClient.getService(ChatRoomService.class).exitChatRoom(chatRoomId);
        }
    }

    /**
     * Reloads orders on every resume so the countdown restarts from fresh server values.
     */
    @Override
    public void onResume() {
        super.onResume();
        scrollToLatestMessage();
        loadOrderList();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        bindClickListeners();
    }

    /**
     * Also sets the default hidden states that refreshRoomInfo later changes from the model.
     */
    private void initViews(@NonNull View v) {
        rootLayout = v.findViewById(R.id.live_panel_root_layout);
        closeIv = v.findViewById(R.id.close_iv);
        roomAvatarIv = v.findViewById(R.id.room_avatar_iv);
        roomNameTv = v.findViewById(R.id.room_name_tv);
        lookNumberTv = v.findViewById(R.id.look_number_tv);
        attentionTv = v.findViewById(R.id.attention_tv);
        remindDesLayout = v.findViewById(R.id.remind_des_layout);
        remindDesTv = v.findViewById(R.id.remind_des_tv);
        remindArrowIv = v.findViewById(R.id.remind_arrow_iv);

        adsScrollView = v.findViewById(R.id.ads_hor_scroll_view);
        marqueeAdView = v.findViewById(R.id.marquee_ad_view);

        orderLayout = v.findViewById(R.id.order_layout);
        orderNumTv = v.findViewById(R.id.order_num_tv);
        orderCountDownTv = v.findViewById(R.id.order_count_down_tv);

        forbidTv = v.findViewById(R.id.forbid_tv);
        welcomeTv = v.findViewById(R.id.welcome_tv);
        chatRv = v.findViewById(R.id.live_chat_rv);

        anchorLayout = v.findViewById(R.id.anchor_layout);
        anchorAvatarIv = v.findViewById(R.id.anchor_avatar_iv);
        anchorServeRemindTv = v.findViewById(R.id.anchor_serve_remind_tv);

        shareWinTv = v.findViewById(R.id.share_win_tv);

        liveShoppingTv = v.findViewById(R.id.live_shopping_tv);

        chatEdit = v.findViewById(R.id.live_chat_edit);
        customerLayout = v.findViewById(R.id.customer_layout);
        platformCustomerAvatarIv = v.findViewById(R.id.platform_customer_avatar_iv);
        liveShareIv = v.findViewById(R.id.live_share_iv);

        likeLayout = v.findViewById(R.id.like_layout);
        liveLikeIv = v.findViewById(R.id.live_like_iv);
        liveLikeNumTv = v.findViewById(R.id.live_like_num_tv);

        liveSendTv = v.findViewById(R.id.live_send_tv);
        bottomPanelLayout = v.findViewById(R.id.bottom_panel_layout);
        likePeriscopeLayout = v.findViewById(R.id.like_periscope_layout);
        newMsgTipTv = v.findViewById(R.id.new_msg_tip_tv);

        orderLayout.setVisibility(View.GONE);
        forbidTv.setVisibility(View.GONE);
        remindDesLayout.setVisibility(View.GONE);
        remindArrowIv.setVisibility(View.GONE);
        newMsgTipTv.setVisibility(View.GONE);
        setAnchorVisible(false);

    }

    /**
     * A null or failing URL shows the default circle avatar; ViewCropUtils.a is applied to the
     * target before loading.
     */
    private void loadAvatar(String url,ImageView targetView) {
        ViewCropUtils.a(targetView);
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.live_default_circle_avatar_logo)
                .error(R.drawable.live_default_circle_avatar_logo)
                .into(targetView);
    }

    /**
     * VISIBLE means idle mode: side buttons shown, send button hidden, transparent bar and no
     * cursor. Any other value gives the reverse, for typing.
     */
    private void applyBottomVisibility(int visible) {
        forbidTv.setVisibility(visible);
        customerLayout.setVisibility(visible);
        liveShareIv.setVisibility(visible);
        likeLayout.setVisibility(visible);
        liveSendTv.setVisibility(visible == View.VISIBLE ? View.GONE : View.VISIBLE);
        bottomPanelLayout.setBackgroundColor(visible == View.VISIBLE ? Color.TRANSPARENT : Color.WHITE);
        chatEdit.setCursorVisible(visible != View.VISIBLE);

        // On returning to idle, whitespace-only text such as "  " is cleared.
        if (visible == View.VISIBLE) {
            if (chatEdit.getText().toString().trim().length() <= 0) {
                chatEdit.setText("");
            }
        }
    }

    private void bindClickListeners() {
        rootLayout.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        roomAvatarIv.setOnClickListener(this);
        attentionTv.setOnClickListener(this);
        remindDesLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        forbidTv.setOnClickListener(this);
        liveShoppingTv.setOnClickListener(this);
        customerLayout.setOnClickListener(this);
        liveShareIv.setOnClickListener(this);
        liveSendTv.setOnClickListener(this);
        newMsgTipTv.setOnClickListener(this);
        // The like button bypasses doClick and relies on the 250 ms throttle in onLikeClicked
        // instead.
        likeLayout.setOnClickListener(v -> onLikeClicked());
        // Empty text shows a toast and consumes the send action. A send returns false so the
        // keyboard's default handling continues, and a call that isFastClick rejects is consumed
        // without sending.
        chatEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (!isFastClick()) {
                    String msgEntity  = chatEdit == null ? "" : chatEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(msgEntity)) {
                        ToastUtils.showToastRes(R.string.home_live_empty_chat_msg);
                        return true;
                    }
                    sendChatMessage();
                    return false;
                }
                return true;
            }
            return false;
        });

        // The send button background shows whether there is non-blank text.
        chatEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.toString().trim().length() > 0) {
                    liveSendTv.setBackgroundResource(R.drawable.home_bg_live_send_focus);
                }else {
                    liveSendTv.setBackgroundResource(R.drawable.home_bg_live_send_normal);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Needs share info and a logged-in user. The share data is passed as JSON to the registered
     * ShareService, and a completed share posts an announcement naming the platform.
     */
    private void shareLive() {
        if (liveDetailModel == null) {
            return;
        }

        if (liveDetailModel.getShare() == null) {
            return;
        }

        AppUserInfo userInfo = AppUserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }

        ShareData shareData = new ShareData();
        shareData.setAvatar(userInfo.getAvatar());
        shareData.setName(userInfo.getName());
        shareData.setLiveStatus(0);
        // The shared viewer count is the local lookCount, which includes welcomes drained so far.
        shareData.setLiveLookCount(lookCount + "");
        shareData.setScene(9);
        shareData.setLiveLocation(liveDetailModel.getRoom() != null ? liveDetailModel.getRoom().getRoom_district() :  null);
        shareData.setLiveName(liveDetailModel.getRoom() != null ? liveDetailModel.getRoom().getRoom_name() : null);
        shareData.setSmallRoutineScene(liveDetailModel.getShare() != null ? liveDetailModel.getShare().getScene() : null);
        shareData.setCover(liveDetailModel.getShare() != null ? liveDetailModel.getShare().getLive_pic() : null);
        shareData.setSmallRoutinePath(liveDetailModel.getShare() != null ? liveDetailModel.getShare().getPath() : null);
        shareData.setSmallRoutineUsername(liveDetailModel.getShare() != null ? liveDetailModel.getShare().getName() : null);
        shareData.setStatisticsData(buildStatistics(liveDetailModel));

        ShareService service = ServiceManager.get(ShareService.class);
        if (service == null) {
            return;
        }
        service.showShareDialog(getChildFragmentManager(), JSONUtils.toJson(shareData), new ShareListener() {
            @Override
            public void onResult(String platform) {
                sendShareMessage(platform);
            }

            @Override
            public void onCancel(String platform) {

            }

            @Override
            public void onError2(String platform, Throwable throwable) {

            }
        });
    }

    /**
     * pp is a JSON map of live name, live id and channel name, with "" or 0 when the room or live
     * data is missing.
     */
    private ShareData.StatisticsData buildStatistics(LiveDetailModel detailModel) {
        ShareData.StatisticsData statisticsData = new ShareData.StatisticsData();
        statisticsData.setPopup(true);
        statisticsData.setMn("home");
        statisticsData.setPn("liveRoom");
        Map<String,Object> ppMap = new HashMap<>();
        ppMap.put("live_name",detailModel.getRoom() != null && detailModel.getRoom().getRoom_name() != null ? detailModel.getRoom().getRoom_name() : "");
        ppMap.put("live_id",detailModel.getLive() != null ? detailModel.getLive().getLive_id() : 0);
        ppMap.put("channel_name",detailModel.getLive() != null && detailModel.getLive().getLive_channel_name() != null ? detailModel.getLive().getLive_channel_name() : "");
        statisticsData.setPp(JSONUtils.toJson(ppMap));
        statisticsData.setEt("click");
        statisticsData.setEn("clickShare");
        return statisticsData;
    }

    /**
     * The base class handling runs first, then this panel's three event names.
     */
    @Override
    public void onEvent(Event event) {
        super.onEvent(event);
        handleEvent(event);
    }
}
