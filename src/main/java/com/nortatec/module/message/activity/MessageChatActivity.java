/*
 * Runs a one-to-one chat screen. It finds the peer account from the launching intent, taking it
 * from a user-info extra or else from the sender of the first message in a notification extra. It
 * then asks the server for the peer's profile, and only after that request ends, whether it
 * succeeded or not, does it bind the views, register listeners and load paged history. Each
 * outgoing text, card or media message is stored as a JSON content string inside a message body,
 * added to the list to get a row position, and then sent over HTTP. The reply sets the final
 * status, and for media also the file path and time, then redraws that row. Incoming IM messages
 * arrive as a session event and are shown only when they come from the current account. A card
 * passed in the intent is sent once after the first history load, and again on each new intent.
 */
package com.nortatec.module.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.message.R;
import com.nortatec.module.message.adapter.MessageChatListAdapter;
import com.nortatec.module.message.http.MessageService;
import com.nortatec.module.message.http.model.BaseMessageBodyModel;
import com.nortatec.module.message.http.model.MessageAfterSaleOrderModel;
import com.nortatec.module.message.http.model.MessageAuctionModel;
import com.nortatec.module.message.http.model.MessageAudioModel;
import com.nortatec.module.message.http.model.MessageChatHistoryModel;
import com.nortatec.module.message.http.model.MessageChatModel;
import com.nortatec.module.message.http.model.MessageChatUserInfoModel;
import com.nortatec.module.message.http.model.MessageContentModel;
import com.nortatec.module.message.http.model.MessageFixedPriceModel;
import com.nortatec.module.message.http.model.MessageImageModel;
import com.nortatec.module.message.http.model.MessageRegularOrderModel;
import com.nortatec.module.message.http.model.MessageSendResponseModel;
import com.nortatec.module.message.http.model.MessageTextModel;
import com.nortatec.module.message.http.model.MessageVideoModel;
import com.nortatec.module.message.manager.MessageManager;
import com.nortatec.module.message.widget.ChatBottomView;
import com.nortatec.module.message.widget.MessageChatListView;
import com.lib.base.base.BaseActivity;
import com.lib.base.bean.ImageViewInfo;
import com.lib.base.imagepicker.ImagePicker;
import com.lib.base.livedatabus.Event;
import com.lib.base.livedatabus.LiveBusUtils;
import com.lib.base.log.LogUtils;
import com.lib.base.manager.AppUserManager;
import com.lib.base.nim.IMMessageUtils;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterUtils;
import com.lib.base.utils.JSONUtils;
import com.lib.base.utils.MediaFileUtil;
import com.lib.base.utils.MediaUtils;
import com.lib.base.utils.ToastUtils;
import com.lib.base.utils.Utils;
import com.lib.base.widget.dialog.DialogHelper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xuexiang.xui.utils.FileSizeUtil;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtil;
import com.xuexiang.xui.utils.keybord.KeyboardUtils;
import com.xuexiang.xui.widget.dialogfragment.IDialog;
import com.xuexiang.xui.widget.imageview.preview.PreviewBuilder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The router opens this screen under the path in the annotation, and the named interceptor is
 * listed for it.
 */
@RouterAnno(path = "JDMessageChatPanelPage", desc = "聊天页面", interceptorNames = "user.login")
public class MessageChatActivity extends BaseActivity implements ChatBottomView.OnChatBottomListener, MessageChatListView.OnListViewListener, MessageChatListAdapter.OnMessageItemClickListener {

    /**
     * These views stay null until initChat binds them, which happens only after the user-info
     * request returns, so code that can run earlier checks them for null.
     */
    public MessageChatListView listView;
    public ChatBottomView bottomView;

    // 聊天用户信息（可能来自IM，也可能来自http接口）
    public NimUserInfo userInfo;
    /**
     * Stays null when the profile request fails; onHistoryLoaded prefers its name over the IM
     * user's name for the title.
     */
    public MessageChatUserInfoModel chatUserInfo;

    /**
     * The peer's IM account: sent as the history "customers" parameter, stamped as the receiver of
     * outgoing messages, and used to filter incoming ones.
     */
    public String account;
    /**
     * A 1-based history page. onRefresh raises it before loading, and the failure and empty paths
     * of loadHistory lower it again, so a retry asks for the same page.
     */
    public int page = 1;
    /**
     * Stops onHistoryLoaded from sending the intent's card more than once; onNewIntent calls
     * handleCardInfo directly and is not limited by this flag.
     */
    public boolean cardInfoShown;

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.b(this, new boolean[]{false});
        getWindow().getDecorView().setFitsSystemWindows(true);
        getWindow().getDecorView().setBackgroundColor(ResUtils.b(R.color.white));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_chat);

        // This placeholder title stays until onHistoryLoaded replaces it with the peer's name.
        setTitleText("消息收取中...");

        // Either finishes the activity or starts the profile request; views are not bound yet at
        // this point.
        parseIntent();
    }

    public final void parseIntent() {
        if (getIntent() == null) {
            finish();
            return;
        }

        // The user-info extra is required; without it the screen closes even if a notification
        // extra is present.
        userInfo = (NimUserInfo) getIntent().getSerializableExtra("nimUserInfo");
        if (userInfo == null) {
            finish();
            return;
        }

        account = userInfo.getAccount();
        // 如果没有open account，可能是从点击消息通知进来的
        if (account == null || TextUtils.isEmpty(account)) {
            Serializable notify = getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            Utils.cast(notify);
            ArrayList<IMMessage> notifyList = (ArrayList<IMMessage>) notify;
            if (notifyList == null || notifyList.isEmpty()) {
                finish();
                return;
            }

            // Only the first message's sender is used, so if the list holds messages from several
            // senders, the chat opens with whoever sent the first one.
            account = notifyList.get(0).getFromAccount();
            if (account == null || TextUtils.isEmpty(account)) {
                finish();
                return;
            }
        }

        // 如果是客服给自己发消息，不让进入
        if (account.equals(AppUserManager.getInstance().getUserInfo().getXmppUsername())) {
            finish();
            return;
        }

        loadServiceInfo();
    }

    public final void loadServiceInfo() {
        // When not logged in this returns without calling initChat, so the views stay unbound and
        // no history is loaded.
        if (!AppUserManager.getInstance().isLoggedIn()) {
            return;
        }

        // Users flagged with getIsServer() == 1 request type 1, and everyone else requests type 2;
        // for example, a flag of 0 sends 2.
        int isServer = 0;
        if (AppUserManager.getInstance().getUserInfo().getIsServer() == 1) {
            isServer = 1;
        }

        HttpManager.getInstance().createRetrofit().create(MessageService.class)
                .getUserInfo(account, isServer == 0 ? 2 : 1).observe(this, new ResponseObserver<MessageChatUserInfoModel>() {
            @Override
            public void onSuccess(String s, MessageChatUserInfoModel messageChatUserInfoModel) {
                super.onSuccess(s, messageChatUserInfoModel);
                chatUserInfo = messageChatUserInfoModel;
                LogUtils.logDebug("客服信息:" + JSONUtils.toJson(messageChatUserInfoModel));

                // All three outcomes post initChat, so the chat opens even without a profile and
                // then falls back to the IM name or the default title.
                getHandler().post(() -> initChat());
            }

            @Override
            public void onError(String s) {
                super.onError(s);
                // 信息接口有问题，也应该让用户能够聊天（可能只会显示默认的名字）
                getHandler().post(() -> initChat());
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // 信息接口有问题，也应该让用户能够聊天（可能只会显示默认的名字）
                getHandler().post(() -> initChat());
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the first intent, and handleCardInfo
        // would resend the old card instead of the new one.
        setIntent(intent);

        // 进入过后来点击新的卡片，处理卡片
        handleCardInfo();
    }

    /**
     * 处理卡片信息
     */
    public final void handleCardInfo() {
        // The card is a string extra that MessageManager.parseContentModel turns into a typed
        // content model.
        String cardInfo = getIntent().getStringExtra("cardInfo");
        if (cardInfo != null && !TextUtils.isEmpty(cardInfo)) {
            sendCard(cardInfo);
        }
    }

    /**
     * 处理卡片信息
     *
     * @param cardInfo 传递过来的卡片信息
     */
    public final void sendCard(String cardInfo) {
        // The branch is chosen by the parsed model's runtime type, and a null or unmatched model
        // sends nothing. Text and media go through the same paths as messages the user composes,
        // with the media sizes measured from the local file. Each card kind gets a fixed label as
        // its content and its own type string, and is then sent through the text endpoint.
        MessageContentModel model = MessageManager.parseContentModel(cardInfo);
        if (model instanceof MessageTextModel) {
            onTextSend(model.getContent());
        } else if (model instanceof MessageImageModel) {
            String path = ((MessageImageModel) model).getFilePath();

            int[] imageSize = MediaUtils.getImageSize(path);
            long size = (long) FileSizeUtil.a(path, 1);

            // Index 0 of the size array is passed as the width and index 1 as the height.
            onImageSelected(path, imageSize[0], imageSize[1], size);
        } else if (model instanceof MessageAudioModel) {
            String path = ((MessageAudioModel) model).getFilePath();

            long size = (long) FileSizeUtil.a(path, 1);
            long duration = MediaUtils.getVideoDuration(path);

            onVoiceRecorded(path, duration, size);
        } else if (model instanceof MessageVideoModel) {
            String path = ((MessageVideoModel) model).getFilePath();

            // Index 0 is read as the width, index 1 as the height and index 2 as the duration in
            // milliseconds.
            long[] videoInfo = MediaUtils.getVideoInfo(path);

            int videoWidth = (int) videoInfo[0];
            int videoHeight = (int) videoInfo[1];
            long size = (long) FileSizeUtil.a(path, 1);

            onVideoSelected(path, videoInfo[2], videoWidth, videoHeight, size);
        } else if (model instanceof MessageAuctionModel) {
            // The content field is replaced with a fixed label before serialization. The two order
            // cards share one label but keep different type strings, so the list can still tell
            // them apart.
            model.setContent("[拍卖]");
            sendContentMessage(model, "JDSessionAuctionCard");
        } else if (model instanceof MessageFixedPriceModel) {
            model.setContent("[一口价]");
            sendContentMessage(model, "JDSessionConstantPriceCard");
        } else if (model instanceof MessageAfterSaleOrderModel) {
            model.setContent("[订单]");
            sendContentMessage(model, "JDSessionAfterScaleCard");
        } else if (model instanceof MessageRegularOrderModel) {
            model.setContent("[订单]");
            sendContentMessage(model, "JDSessionNormalOrderCard");
        }
    }

    /**
     * setupListeners dereferences both views, so bindViews must run first; the history request
     * goes out last, after listeners are in place.
     */
    public final void initChat() {
        bindViews();

        setupListeners();

        loadHistory();
    }

    public final void loadHistory() {
        // The first page fetches 20 rows and every later page 30, right after the rows already
        // fetched. For example, page 2 asks for 30 rows from offset 20, and page 3 asks for 30 from
        // offset 50.
        int limit = page == 1 ? 20 : 30;

        Map<String, Object> params = new HashMap<>();
        params.put("customers", account);
        // The logged-in user's IM username is sent as "user", next to the peer's account sent as
        // "customers".
        params.put("user", AppUserManager.getInstance().getUserInfo().getXmppUsername());
        params.put("limit", limit);
        params.put("offset", page == 1 ? 0 : 20 + (page - 2) * limit);

        HttpManager.getInstance().createRetrofit().create(MessageService.class)
                .getHistory(params).observe(this, new ResponseObserver<MessageChatHistoryModel>() {
            @Override
            public void onSuccess(String s, MessageChatHistoryModel messageChatHistoryModel) {
                super.onSuccess(s, messageChatHistoryModel);

                // A null or empty result, or a list that is not bound, rolls the page back and
                // calls onHistoryLoaded here so the title and card logic still run. For example,
                // an empty page 3 drops page to 2, and the next refresh asks for page 3 at offset
                // 50 again. Non-empty results are only handed to the list.
                if (messageChatHistoryModel == null || messageChatHistoryModel.getResult() == null
                        || messageChatHistoryModel.getResult().size() <= 0 || listView == null) {
                    if (page > 1) {
                        page--;
                    }
                    onHistoryLoaded();
                    return;
                }

                listView.addHistoryMessages(messageChatHistoryModel);
            }

            @Override
            public void onError(String s) {
                super.onError(s);
                if (page > 1) {
                    page--;
                }
                onHistoryLoaded();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                if (page > 1) {
                    page--;
                }
                onHistoryLoaded();
            }
        });
    }

    @Override
    public void onHistoryLoaded() {
        // The title is chosen in this order: the name from the HTTP profile if it is not empty,
        // then the IM user's name, then a fixed default.
        if (chatUserInfo != null && !chatUserInfo.getName().isEmpty()) {
            setTitleText(chatUserInfo.getName());
        } else if (userInfo != null && userInfo.getName() != null) {
            setTitleText(userInfo.getName());
        } else {
            setTitleText("示例小店客服");
        }

        // 只处理一次卡片信息
        if (!cardInfoShown) {
            handleCardInfo();
            cardInfoShown = true;
        }
    }

    public final void bindViews() {
        bottomView = findViewById(R.id.cbv_chat);
        listView = findViewById(R.id.mcl_chat);
    }

    /**
     * 键盘状态变化时滚动消息列表
     *
     * @param isOpen 是否打开键盘
     */
    @Override
    public void onPanelVisibilityChanged(boolean isOpen) {
        if (listView != null) {
            // Scrolls the list to its bottom whenever the keyboard opens or closes, so the newest
            // messages stay in view.
            listView.scrollToBottom(isOpen);
        }
    }

    public final void setupListeners() {
        // Subscribes to the session event that onEvent handles. This happens only after the
        // user-info request has returned.
        observeEvents(new String[]{"EVENT_SESSION_MESSAGE"});

        bottomView.setOnMessageBottomListener(this);
        listView.setOnListViewListener(this);
        // chatUserInfo can be null here when the profile request failed.
        listView.setToUserInfo(userInfo);
        listView.setChatUserInfo(chatUserInfo);

        // On each keyboard change, the bottom view adjusts its layout first and the list scrolls
        // after that.
        KeyboardUtils.a(this, isOpen -> {
            bottomView.setKeyboardParams(isOpen);
            onPanelVisibilityChanged(isOpen);
        });

        listView.setMessageItemClickListener(this);
    }

    @Override
    public void onRecordReady() {

    }

    @Override
    public void onRecordStopped() {

    }

    public void onPanelHide() {
        closeBottomView();
    }

    @Override
    public void onTouchChat() {
        closeBottomView();
    }

    @Override
    public void onLoadingChanged(boolean isLoading, String s) {
        // The progress dialog shows the given text while loading is true and is dismissed when it
        // becomes false.
        getHandler().post(() -> {
            if (isLoading) {
                showProgressDialog(s);
            } else {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Stamps the logged-in user's IM username as sender and the account as receiver, then adds the
     * message to the list. It returns the row position, or -1 when there is no user info or the
     * list is not bound. Callers treat -1 as failure: they show a toast and send nothing.
     */
    public final int appendMessage(MessageChatModel model) {
        if (AppUserManager.getInstance().getUserInfo() == null) {
            return -1;
        }

        model.getMessageBody().setComeFrom(AppUserManager.getInstance().getUserInfo().getXmppUsername());
        model.getMessageBody().setWhereTo(account);

        if (listView != null) {
            return listView.addMessage(model);
        } else {
            return -1;
        }
    }

    @Override
    public void onTextSend(String content) {
        // Null or empty text is dropped without adding a row.
        if (content == null || TextUtils.isEmpty(content)) {
            return;
        }

        MessageTextModel model = new MessageTextModel();
        model.setContent(content);
        model.setMsgStatus(1);

        // The content model is serialized into a string inside the body, and the whole chat model
        // is serialized again when sent, so the content travels as JSON text nested inside JSON.
        BaseMessageBodyModel base = new BaseMessageBodyModel();
        base.setMsgContent(JSONUtils.toJson(model));

        MessageChatModel message = new MessageChatModel();
        message.setMessageType("JDSessionText");
        message.setMessageBody(base);

        int position = appendMessage(message);
        if (position == -1) {
            ToastUtils.showToast("发送出错");
            return;
        }

        // 发送内容消息
        sendTextMessage(message, position);
    }

    /**
     * Works the same way as onTextSend but keeps the caller's model and type string; card messages
     * are sent through the text endpoint.
     */
    public final void sendContentMessage(MessageContentModel model, String contentType) {
        BaseMessageBodyModel base = new BaseMessageBodyModel();
        model.setMsgStatus(1);
        base.setMsgContent(JSONUtils.toJson(model));

        MessageChatModel message = new MessageChatModel();
        message.setMessageType(contentType);
        message.setMessageBody(base);

        int position = appendMessage(message);
        if (position == -1) {
            ToastUtils.showToast("发送出错");
            return;
        }

        // 发送内容消息
        sendTextMessage(message, position);
    }

    @Override
    public void onRequestPhotoPick(int remainCount) {
        // The album allows videos, excludes GIFs, skips cropping and offers the original image;
        // remainCount is passed to start, apart from the fixed maximum count set here.
        ImagePicker.getInstance()
                .startAlbum(this, false)
                .setGif(false)
                .setCropEnabled(false)
                .setMaxCount(9)
                .setVideo(true)
                .setOriginalEnabled(true)
                .setMaxDuration(60)
                .start(remainCount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the bottom view without filtering by request code.
        bottomView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // The page is raised before loading; loadHistory lowers it again if that page comes back
        // empty or fails.
        page++;

        setTitleText("消息收取中...");

        loadHistory();
    }

    @Override
    public void onRequestVideoRecord(int duration) {
        // The requested duration is passed as the router's request code.
        RouterUtils.builder().requestCode(duration).navigate(this, RouterConfig.Message.videoCaptureUrl);
    }

    @Override
    public void onImageSelected(String filePath, int width, int height, long sizeByte) {
        if (filePath == null || TextUtils.isEmpty(filePath)) {
            return;
        }

        // filePath holds the local path until a successful upload replaces it with the path from
        // the server reply.
        MessageImageModel model = new MessageImageModel();
        model.setHeight(height);
        model.setWidth(width);
        model.setSize(sizeByte);
        model.setFilePath(filePath);
        model.setMsgStatus(1);
        model.setContent("[图片]");

        String content = JSONUtils.toJson(model);
        BaseMessageBodyModel base = new BaseMessageBodyModel();
        base.setMsgContent(content);

        MessageChatModel message = new MessageChatModel();
        message.setMessageBody(base);
        message.setMessageType("JDSessionImage");

        int position = appendMessage(message);
        if (position == -1) {
            ToastUtils.showToast("发送出错");
            return;
        }

        // The row is added first so its position can be passed to the upload callbacks, which
        // later update that same row.
        sendMediaMessage(filePath, message, position);
    }

    @Override
    public void onVideoSelected(String path, long durationMS, int width, int height, long size) {
        if (path == null || TextUtils.isEmpty(path)) {
            return;
        }

        MessageVideoModel model = new MessageVideoModel();
        model.setWidth(width);
        model.setHeight(height);
        model.setDuration(durationMS);
        model.setSize(size);
        model.setFilePath(path);
        model.setMsgStatus(1);
        model.setContent("[视频]");

        BaseMessageBodyModel base = new BaseMessageBodyModel();
        base.setMsgContent(JSONUtils.toJson(model));

        MessageChatModel message = new MessageChatModel();
        message.setMessageBody(base);
        message.setMessageType("JDSessionVideo");

        int position = appendMessage(message);
        if (position == -1) {
            ToastUtils.showToast("发送出错");
            return;
        }

        sendMediaMessage(path, message, position);
    }

    @Override
    public void onVoiceRecorded(String path, long durationMS, long sizeByte) {
        if (path == null || TextUtils.isEmpty(path)) {
            return;
        }

        MessageAudioModel model = new MessageAudioModel();
        model.setDuration(durationMS);
        model.setFilePath(path);
        model.setSize(sizeByte);
        model.setMsgStatus(1);
        model.setContent("[语音]");

        BaseMessageBodyModel base = new BaseMessageBodyModel();
        base.setMsgContent(JSONUtils.toJson(model));

        MessageChatModel message = new MessageChatModel();
        message.setMessageBody(base);
        message.setMessageType("JDSessionAudio");

        int position = appendMessage(message);
        if (position == -1) {
            ToastUtils.showToast("发送出错");
            return;
        }

        sendMediaMessage(path, message, position);
    }

    /**
     * The request body is serialized before markMsgStatus, so the server receives status 1 while
     * the local model holds 2 until the reply arrives. On success the status becomes 1 with the
     * server's time tag; on error or failure it becomes 3. Both outcomes redraw the row at the
     * given position.
     */
    public final void sendTextMessage(MessageChatModel model, int position) {
        String body = JSONUtils.toJson(model);

        markMsgStatus(model);

        HttpManager.getInstance().createRetrofit().create(MessageService.class)
                .sendTextMessage(body).observe(this, new ResponseObserver<MessageSendResponseModel>() {
            @Override
            public void onSuccess(String s, MessageSendResponseModel messageSendResponseModel) {
                super.onSuccess(s, messageSendResponseModel);
                LogUtils.logDebug("发送文本消息:" + JSONUtils.toJson(messageSendResponseModel));
                updateMessageStatus(model, true, position, messageSendResponseModel);
            }

            @Override
            public void onError(String s) {
                super.onError(s);
                LogUtils.logError("发送文本消息:" + s);
                updateMessageStatus(model, false, position, null);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                LogUtils.logError("发送文本消息:" + errorMsg);
                updateMessageStatus(model, false, position, null);
            }
        });
    }

    /**
     * Parses the content JSON into a map, sets msgStatus to 2 and writes it back. Unparseable
     * content is left unchanged, and the list row is not redrawn here.
     */
    public final void markMsgStatus(MessageChatModel model) {
        Map<String, Object> contentMap = JSONUtils.parseMap(model.getMessageBody().getMsgContent());
        if (contentMap == null) {
            return;
        }

        contentMap.put("msgStatus", 2);
        model.getMessageBody().setMsgContent(JSONUtils.toJson(contentMap));
    }

    public final void sendMediaMessage(String path, MessageChatModel model, int position) {
        // The input panel is closed before the upload starts.
        onPanelHide();

        Map<String, RequestBody> bodyMap = new HashMap<>();
        RequestBody requestBody;
        File file = new File(path);
        // The MIME type for the file part is worked out from the path.
        requestBody = RequestBody.create(MediaType.parse(MediaFileUtil.getMimeType(path)), file);
        // The key carries a quote and a filename, so inside a quoted form-data name header the
        // part reads as name medias with the local file's name as its filename.
        bodyMap.put("medias\"; filename=\"" + file.getName(), requestBody);

        String body = JSONUtils.toJson(model);
        LogUtils.logDebug("发送媒体消息：" + body);
        // The msg_body part carries the whole chat model as JSON, including the local filePath;
        // markMsgStatus runs only after this serialization.
        MultipartBody.Part part = MultipartBody.Part.createFormData("msg_body", body);

        markMsgStatus(model);

        HttpManager.getInstance().createRetrofit().create(MessageService.class)
                .sendMediaMessage(bodyMap, part).observe(this, new ResponseObserver<MessageSendResponseModel>() {
            @Override
            public void onSuccess(String s, MessageSendResponseModel messageSendResponseModel) {
                super.onSuccess(s, messageSendResponseModel);
                // Holds the file path from the first entry in the reply's contents, and is an
                // empty string when the reply has no contents or that entry has no path.
                String realFilePath = "";
                if (messageSendResponseModel != null && messageSendResponseModel.getContents() != null && messageSendResponseModel.getContents().size() > 0
                && messageSendResponseModel.getContents().get(0).getFilePath() != null) {
                    realFilePath = messageSendResponseModel.getContents().get(0).getFilePath();
                }
                updateMediaMessage(model, true, position, realFilePath, messageSendResponseModel);
            }

            @Override
            public void onError(String s) {
                super.onError(s);
                LogUtils.logError("发送媒体消息:" + s);
                updateMediaMessage(model, false, position, "", null);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                LogUtils.logError("发送媒体消息:" + errorMsg);
                updateMediaMessage(model, false, position, "", null);
            }
        });
    }

    /**
     * 更新服务器消息状态
     *
     * @param model  {@link MessageChatModel}
     * @param status 发送状态
     */
    public final void updateMsgStatusOnServer(MessageChatModel model, int status) {
        // Sends the new status together with the local id and the IM server id, each included only
        // when it is positive. Only success is logged; errors go no further than the base
        // observer.
        if (model == null || model.getMessageBody() == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("msg_status", status);
        if (model.getMessageBody().getId() > 0) {
            params.put("msg_id", model.getMessageBody().getId());
        }
        if (model.getMessageBody().getServerId() > 0) {
            params.put("yx_msg_id", model.getMessageBody().getServerId());
        }
        HttpManager.getInstance().createRetrofit().create(MessageService.class)
                .updateMessageStatus(params).observe(this, new ResponseObserver<Object>() {
            @Override
            public void onSuccess(String s, Object o) {
                super.onSuccess(s, o);
                LogUtils.logDebug("更新消息状态成功");
            }
        });
    }

    /**
     * 更新消息发送状态
     *
     * @param model    消息{@link MessageChatModel}
     * @param position 消息位置
     */
    public final void updateMessageStatus(@NonNull MessageChatModel model, boolean success, int position, MessageSendResponseModel rsp) {
        // Sets msgStatus to 1 on success or 3 on failure, and msgTime to the server's time tag
        // when the reply has one; otherwise the local time is kept. It then redraws the row at
        // position, and does nothing if the content cannot be parsed.
        Map<String, Object> contentMap = JSONUtils.parseMap(model.getMessageBody().getMsgContent());
        if (contentMap == null) {
            return;
        }

        contentMap.put("msgStatus", success ? 1 : 3);

        // 消息发送成功后，时间使用服务器返回的
        if (rsp != null && rsp.getResult() != null && rsp.getResult().getData() != null) {
            contentMap.put("msgTime", rsp.getResult().getData().getTimetag());
        }

        model.getMessageBody().setMsgContent(JSONUtils.toJson(contentMap));

        if (listView != null) {
            listView.updateMessage(model, position);
        }
    }

    /**
     * 更新消息发送状态
     *
     * @param model    消息{@link MessageChatModel}
     * @param position 消息位置
     * @param path 图片 视频的网络地址
     */
    public final void updateMediaMessage(MessageChatModel model, boolean success, int position, String path, MessageSendResponseModel rsp) {
        // Returns early when the content has no non-empty filePath, which leaves such a message at
        // status 2 with its row not redrawn. Otherwise the status and time are set as in
        // updateMessageStatus, and on success the file path is set to the server path.
        Map<String, Object> contentMap = JSONUtils.parseMap(model.getMessageBody().getMsgContent());
        if (contentMap == null) {
            return;
        }

        if (!contentMap.containsKey("filePath")) {
            return;
        }

        // The local path is saved before it is overwritten, so replaceImageUrl can map the old
        // path to the new one.
        String lastPath = (String) contentMap.get("filePath");
        if (lastPath == null || TextUtils.isEmpty(lastPath)) {
            return;
        }

        // 仅当发送成功后，才会更新文件地址
        if (success) {
            contentMap.put("filePath", path);
        }
        contentMap.put("msgStatus", success ? 1 : 3);

        // 消息发送成功后，时间使用服务器返回的
        if (rsp != null && rsp.getResult() != null && rsp.getResult().getData() != null) {
            contentMap.put("msgTime", rsp.getResult().getData().getTimetag());
        }

        model.getMessageBody().setMsgContent(JSONUtils.toJson(contentMap));

        if (listView != null) {
            listView.updateMessage(model, position);
            // 发送成功后，将原先的地址替换成服务器返回的地址
            if (success) {
                listView.replaceImageUrl(lastPath, path);
            }
        }
    }

    @Override
    public void onImageClick(MessageImageModel model) {
        // closeBottomView returns true when the panel needed closing; the preview then waits 200
        // ms, and otherwise it is posted with no delay.
        boolean needDelay = closeBottomView();

        getHandler().postDelayed(() -> {
            previewImage(model.getFilePath());
        }, needDelay ? 200 : 0);
    }

    @Override
    public void onVideoClick(MessageVideoModel model) {
        boolean needDelay = closeBottomView();

        getHandler().postDelayed(() -> {
            // Videos open in the same preview as images, found by their file path among the list's
            // combined image-and-video entries.
            previewImage(model.getFilePath());
        }, needDelay ? 200 : 0);
    }

    @Override
    public void onAuctionClick(int position, MessageAuctionModel model) {
        // The panel is closed even when the model is null.
        onPanelHide();

        if (model == null) {
            return;
        }

        openRouterUrl(model.getUrl());
    }

    @Override
    public void onFixedPriceClick(int position, MessageFixedPriceModel model) {
        onPanelHide();

        if (model == null) {
            return;
        }

        openRouterUrl(model.getUrl());
    }

    @Override
    public void onSendFailClick(int position, MessageChatModel model, String content) {
        // The content string from the list becomes the path that decides between a media resend
        // and a text resend.
        showResendDialog(position, model, content);
    }

    @Override
    public void onMessageStatusChanged(int position, MessageChatModel model, int msgStatus) {
        // Status changes reported by the list are passed to the server, with no change to the
        // local row here.
        updateMsgStatusOnServer(model, msgStatus);
    }

    public final void openRouterUrl(String router) {
        if (router == null || TextUtils.isEmpty(router)) {
            return;
        }

        RouterUtils.builder().navigate(MessageChatActivity.this, router);
    }

    /**
     * 预览图片
     */
    public final void previewImage(String path) {
        // The search runs from the last entry back, so a path that appears at both index 1 and
        // index 3 opens at 3. A path that is not found opens at 0.
        if (listView == null || listView.getImageAndVideo().size() <= 0) {
            return;
        }

        List<ImageViewInfo> infos = listView.getImageAndVideo();
        if (infos.isEmpty()) {
            return;
        }

        int initPosition = 0;
        // 查找出url
        for (int i = infos.size() - 1; i >= 0; i--) {
            if (infos.get(i).getUrl().equals(path)) {
                initPosition = i;
                break;
            }
        }

        PreviewBuilder.a(this)
                .a(infos)
                .a(initPosition)
                .a(true)
                .b(R.color.message_chat_orange)
                .a(PreviewBuilder.IndicatorType.Number)
                .a();
    }

    /**
     * 返回是否需要延时操作（有输入面板才返回true），供释放点击事件使用
     *
     * @return 是否需要延时操作
     */
    public final boolean closeBottomView() {
        // Returns false when the bottom view is not bound yet; otherwise returns whatever
        // ensurePanelState reports.
        return bottomView != null && bottomView.ensurePanelState(false, true);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clears unread counts for this P2P session and marks no account as the chatting one;
        // onResume sets it back to the account.
        if (account != null && !TextUtils.isEmpty(account)) {
            IMMessageUtils.clearUnreadCount(account, SessionTypeEnum.P2P);
            IMMessageUtils.setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        }

        if (bottomView != null) {
            bottomView.hideKeyboard();
        }

        // Posted on every pause, so other screens can refresh their message counts.
        LiveBusUtils.post(new Event("EVENT_MESSAGE_UPDATE_MESSAGE_COUNT"));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (account != null && !TextUtils.isEmpty(account)) {
            IMMessageUtils.setChattingAccount(account, SessionTypeEnum.P2P);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (listView != null) {
            // The list adapter is refreshed when the screen is destroyed.
            listView.refreshAdapter();
        }
    }

    @Override
    public void onEvent(Event event) {
        super.onEvent(event);

        // Events with null data are dropped before their name is checked.
        if (event.getData() == null) {
            return;
        }

        if (event.getName().equals("EVENT_SESSION_MESSAGE")) {
            // The event data is cast to a raw List; handleSessionMessages skips any item that is
            // not an IMMessage.
            handleSessionMessages((List) event.getData());
        }
    }

    /**
     * 显示重发确认对话框
     *
     * @param position 原消息显示的窗口位置
     * @param model    需要重发的消息，用以在原位置更新
     * @param path     本地文件路径/未知类型时传空
     */
    public final void showResendDialog(int position, MessageChatModel model, String path) {
        // Confirm dismisses the dialog and then resends; cancel only dismisses it.
        DialogHelper.getInstance().showMessageDialog(MessageChatActivity.this, "", ResUtils.g(R.string.message_resend_tip),
                ResUtils.g(R.string.message_resend_tip_send), dialog -> {
                    dialog.dismiss();
                    resendMessage(position, model, path);
                }, ResUtils.g(R.string.message_cancel), IDialog::dismiss, new boolean[0]);
    }

    /**
     * 重发消息
     *
     * @param position 原消息显示的窗口位置
     * @param model    需要重发的消息
     * @param path     本地文件路径/未知类型时传空
     */
    public final void resendMessage(int position, MessageChatModel model, String path) {
        // Resends only while the row at position still holds this model, as checked by
        // isValidPosition. It resets msgStatus to 1 and redraws the row before sending again.
        if (listView == null) {
            return;
        }

        if (!listView.isValidPosition(position, model)) {
            return;
        }

        Map<String, Object> contentMap = JSONUtils.parseMap(model.getMessageBody().getMsgContent());
        if (contentMap == null) {
            return;
        }
        contentMap.put("msgStatus", 1);
        model.getMessageBody().setMsgContent(JSONUtils.toJson(contentMap));

        if (listView != null) {
            listView.updateMessage(model, position);
        }

        // 有附件时按媒体消息发送，否则按文本消息发送
        if (!TextUtils.isEmpty(path) && !path.equals(MessageChatListAdapter.generalMessageType)) {
            sendMediaMessage(path, model, position);
        } else {
            sendTextMessage(model, position);
        }
    }

    /**
     * Each IMMessage is parsed into a chat model. Null results, messages from any account other
     * than the current peer, and unsupported types are skipped, and the rest are added to the list
     * in order.
     */
    public final void handleSessionMessages(List data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        for (Object o : data) {
            if (o instanceof IMMessage) {
                MessageChatModel message = MessageManager.parseChatMessage((IMMessage) o);
                if (message != null && listView != null) {
                    // 非当前会话的消息不显示
                    if (!message.getMessageBody().getComeFrom().equals(account)) {
                        continue;
                    }

                    if (MessageManager.isSupportedMessageType(message.getMessageType())) {
                        listView.addMessage(message);
                    }
                }
            }
        }
    }
}
