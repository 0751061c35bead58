/*
 * Turns incoming NIM instant messages into chat models and maps message type strings to codes and
 * model classes. parseChatMessage drops a message if no user is logged in, or if it is null,
 * outgoing or from the live helper. It reads the JSON from a text message's content or a custom
 * message's attachment and parses it into a MessageChatModel. The wrapper's messageType then picks
 * a content class through getContentModelClass, and the body's nested content is parsed, given the
 * SDK's time and written back. Every member is static, no state is shared, and each switch or
 * equals check keys on the MessageType strings.
 */
package com.nortatec.module.message.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.nortatec.module.message.http.model.MessageAfterSaleOrderModel;
import com.nortatec.module.message.http.model.MessageAuctionModel;
import com.nortatec.module.message.http.model.MessageAudioModel;
import com.nortatec.module.message.http.model.MessageChatModel;
import com.nortatec.module.message.http.model.MessageContentModel;
import com.nortatec.module.message.http.model.MessageFixedPriceModel;
import com.nortatec.module.message.http.model.MessageImageModel;
import com.nortatec.module.message.http.model.MessageRegularOrderModel;
import com.nortatec.module.message.http.model.MessageTextModel;
import com.nortatec.module.message.http.model.MessageVideoModel;
import com.nortatec.module.message.http.model.MessageWechatPushModel;
import com.lib.base.log.LogUtils;
import com.lib.base.manager.AppUserManager;
import com.lib.base.nim.IMMessageUtils;
import com.lib.base.nim.helper.IMMessageHelper;
import com.lib.base.utils.JSONUtils;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONObject;

/**
 * Message manager
 */
public class MessageManager {

    /**
     * Get message type code
     *
     * @return Message type code
     */
    public static int getMessageTypeCode(boolean isOutgoing, String messageType) {
        // Sentinel returned for unknown types; it lies outside the 0 to 11 range used by the known
        // types.
        final int CODE_INVALID = -255;
        // TEXT keeps this default of 0 incoming or 1 outgoing; each media kind below uses an even
        // code for incoming and the next odd one for outgoing, so an outgoing IMAGE gives 5.
        int code = isOutgoing ? 1 : 0;
        // A switch on a null String throws NullPointerException, so callers must pass a non-null
        // type.
        switch (messageType) {
            case MessageType.TEXT:
                break;
            case MessageType.AUDIO:
                code = isOutgoing ? 3 : 2;
                break;
            case MessageType.IMAGE:
                code = isOutgoing ? 5 : 4;
                break;
            case MessageType.VIDEO:
                code = isOutgoing ? 7 : 6;
                break;
            // All four card types share the 8/9 pair, so the code alone cannot tell them apart.
            case MessageType.REGULAR_ORDER:
            case MessageType.AFTER_SALE_ORDER:
            case MessageType.FIXED_PRICE:
            case MessageType.AUCTION:
                code = isOutgoing ? 9 : 8;
                break;
            // Push and activity cards get 11 whatever the direction, and 10 is never returned.
            case MessageType.WECHAT_PUSH:
            case MessageType.ACTIVITY:
                code = 11;
                break;
            default:
                code = CODE_INVALID;
                break;
        }
        return code;
    }

    /**
     * Is supported message type
     */
    public static boolean isSupportedMessageType(String messageType) {
        // Accepts the same ten types that have cases in getMessageTypeCode and
        // getContentModelClass; calling equals on a null messageType throws.
        return messageType.equals(MessageType.TEXT)
                || messageType.equals(MessageType.AUDIO)
                || messageType.equals(MessageType.IMAGE)
                || messageType.equals(MessageType.VIDEO)
                || messageType.equals(MessageType.REGULAR_ORDER)
                || messageType.equals(MessageType.FIXED_PRICE)
                || messageType.equals(MessageType.AUCTION)
                || messageType.equals(MessageType.AFTER_SALE_ORDER)
                || messageType.equals(MessageType.ACTIVITY)
                || messageType.equals(MessageType.WECHAT_PUSH);
    }

    /**
     * Parses message model
     *
     * @param imMessage IM message.
     * @return Message model.
     */
    public static MessageChatModel parseChatMessage(IMMessage imMessage) {
        // Logs the full serialized message before any check, including messages that are then
        // dropped.
        LogUtils.logDebug("接收到的单聊消息:"+JSONUtils.toJson(imMessage));
        if (!AppUserManager.getInstance().isLoggedIn()) {
            return null;
        }
        if (imMessage == null) {
            return null;
        }
        // Only received messages produce a model; the sender's own copies return null here.
        if (IMMessageUtils.isOutgoing(imMessage)) {
            //不处理自己发出的消息
            return null;
        }
        if (IMMessageHelper.isLiveHelper(imMessage.getFromAccount())) {
            //直播小助手信息，不走单聊消息
            return null;
        }
        // Only text and custom messages carry the JSON payload: text uses getContent and custom
        // uses getAttachStr. Any other SDK type leaves this empty and returns null just below.
        String attachStr = "";
        if (imMessage.getMsgType() == MsgTypeEnum.text && imMessage.getContent() != null && !TextUtils.isEmpty(imMessage.getContent())) {
            attachStr = imMessage.getContent();
        } else if (imMessage.getMsgType() == MsgTypeEnum.custom && imMessage.getAttachStr() != null && !TextUtils.isEmpty(imMessage.getAttachStr())) {
            attachStr = imMessage.getAttachStr();
        }
        if (TextUtils.isEmpty(attachStr)) {
            return null;
        }
        // Null comes back when parsing yields nothing or when the wrapper has no message body,
        // since the later steps write into the body.
        final MessageChatModel messageChatModel = JSONUtils.parseObject(attachStr, MessageChatModel.class);
        if (messageChatModel == null || messageChatModel.getMessageBody() == null) {
            return null;
        }
        //设置消息id
        messageChatModel.getMessageBody().setServerId(imMessage.getServerId());
        //解析消息内容
        final Class<?> aClass = getContentModelClass(messageChatModel.getMessageType());
        // A messageType outside the ten MessageType values has no content class, so the whole
        // message is rejected.
        if (aClass == null) {
            return null;
        }
        // msgContent is itself a JSON string nested inside the body, parsed here into the concrete
        // subclass chosen above.
        final MessageContentModel model = (MessageContentModel) JSONUtils.parseObject(messageChatModel.getMessageBody().getMsgContent(), aClass);
        if (model == null) {
            return null;
        }
        //手动设置消息时间
        model.setMsgTime(imMessage.getTime());
        //重新设置会话消息、确保内容格式为可解析的json数据
        messageChatModel.getMessageBody().setMsgContent(JSONUtils.toJson(model));
        // Returns the same parsed object, now with the server id set and msgContent replaced by
        // the re-serialized model; any msgTime the sender sent is overwritten by the SDK's time.
        return messageChatModel;
    }

    /**
     * parses message content model.
     *
     * @param attachStr message json string.
     * @return content model.
     */
    public static MessageContentModel parseContentModel(String attachStr) {
        // Unlike parseChatMessage, this takes the type from a "type" field inside the content JSON
        // itself, not from a wrapper.
        final JSONObject jsonObject = JSONUtils.toJsonObject(attachStr);

        if (jsonObject == null) {
            return null;
        }
        // If the key is absent, the resulting string matches no MessageType case, so the method
        // returns null instead of guessing a class.
        final String type = jsonObject.optString("type");
        final Class<? extends MessageContentModel> aClass = getContentModelClass(type);
        if(aClass == null){
            return null;
        }
        // Parses the whole input string again into the chosen class; the JSONObject above is used
        // only to read the type.
        return JSONUtils.parseObject(attachStr, aClass);
    }

    /**
     * Get extension content
     *
     * @param message Im message
     * @return extension
     */
    public static String getMessageExtension(IMMessage message) {
        // Applies the same login, null and outgoing guards as parseChatMessage, but returns an
        // empty string instead of null.
        if (!AppUserManager.getInstance().isLoggedIn()) {
            return "";
        }
        if (message == null) {
            return "";
        }
        if (IMMessageUtils.isOutgoing(message)) {
            return "";
        }
        // Only a String value under "ext" is returned; a missing map or any other value type
        // yields an empty string.
        if (message.getRemoteExtension() != null && message.getRemoteExtension().get("ext") instanceof String) {
            return (String) message.getRemoteExtension().get("ext");
        }
        return "";
    }

    /**
     * Maps a wire type to its content class; ACTIVITY and WECHAT_PUSH share
     * MessageWechatPushModel, and unknown types give null, which callers treat as unsupported.
     */
    public static Class<? extends MessageContentModel> getContentModelClass(@NonNull String messageType) {
        Class<? extends MessageContentModel> aClass = null;
        switch (messageType) {
            case MessageType.TEXT:
                aClass = MessageTextModel.class;
                break;
            case MessageType.AUDIO:
                aClass = MessageAudioModel.class;
                break;
            case MessageType.IMAGE:
                aClass = MessageImageModel.class;
                break;
            case MessageType.VIDEO:
                aClass = MessageVideoModel.class;
                break;
            case MessageType.REGULAR_ORDER:
                aClass = MessageRegularOrderModel.class;
                break;
            case MessageType.FIXED_PRICE:
                aClass = MessageFixedPriceModel.class;
                break;
            case MessageType.AUCTION:
                aClass = MessageAuctionModel.class;
                break;
            case MessageType.AFTER_SALE_ORDER:
                aClass = MessageAfterSaleOrderModel.class;
                break;
            case MessageType.ACTIVITY:
            case MessageType.WECHAT_PUSH:
                aClass = MessageWechatPushModel.class;
                break;
            default:
                aClass = null;
                break;
        }
        return aClass;
    }

    /**
     * Each of these parse helpers returns null on empty input and otherwise parses into one fixed
     * class, without checking the JSON's own type field.
     */
    public static MessageTextModel parseTextModel(@NonNull String attachStr) {
        if (TextUtils.isEmpty(attachStr)) {
            return null;
        }
        return JSONUtils.parseObject(attachStr, MessageTextModel.class);
    }

    public static MessageAudioModel parseAudioModel(@NonNull String attachStr) {
        if (TextUtils.isEmpty(attachStr)) {
            return null;
        }
        return JSONUtils.parseObject(attachStr, MessageAudioModel.class);
    }

    public static MessageImageModel parseImageModel(@NonNull String attachStr) {
        if (TextUtils.isEmpty(attachStr)) {
            return null;
        }
        return JSONUtils.parseObject(attachStr, MessageImageModel.class);
    }

    public static MessageVideoModel parseVideoModel(@NonNull String attachStr) {
        if (TextUtils.isEmpty(attachStr)) {
            return null;
        }
        return JSONUtils.parseObject(attachStr, MessageVideoModel.class);
    }

    public static MessageRegularOrderModel parseRegularOrderModel(@NonNull String attachStr) {
        if (TextUtils.isEmpty(attachStr)) {
            return null;
        }
        return JSONUtils.parseObject(attachStr, MessageRegularOrderModel.class);
    }

    public static MessageFixedPriceModel parseFixedPriceModel(@NonNull String attachStr) {
        if (TextUtils.isEmpty(attachStr)) {
            return null;
        }
        return JSONUtils.parseObject(attachStr, MessageFixedPriceModel.class);
    }

    public static MessageAuctionModel parseAuctionModel(@NonNull String attachStr) {
        if (TextUtils.isEmpty(attachStr)) {
            return null;
        }
        return JSONUtils.parseObject(attachStr, MessageAuctionModel.class);
    }

    public static MessageAfterSaleOrderModel parseAfterSaleOrderModel(@NonNull String attachStr) {
        if (TextUtils.isEmpty(attachStr)) {
            return null;
        }
        return JSONUtils.parseObject(attachStr, MessageAfterSaleOrderModel.class);
    }

    /**
     * Activity cards are also parsed with this class, matching getContentModelClass.
     */
    public static MessageWechatPushModel parseWechatPushModel(@NonNull String attachStr) {
        if (TextUtils.isEmpty(attachStr)) {
            return null;
        }
        return JSONUtils.parseObject(attachStr, MessageWechatPushModel.class);
    }

    /**
     * These values are compared exactly and case-sensitively by every switch and equals check in
     * this class.
     */
    public interface MessageType {
        /**
         * Support the message type
         */
        String TEXT = "JDSessionText";
        String AUDIO = "JDSessionAudio";
        String IMAGE = "JDSessionImage";
        String VIDEO = "JDSessionVideo";
        String REGULAR_ORDER = "JDSessionNormalOrderCard";
        String AFTER_SALE_ORDER = "JDSessionAfterScaleCard";
        String FIXED_PRICE = "JDSessionConstantPriceCard";
        String AUCTION = "JDSessionAuctionCard";
        String ACTIVITY = "JDSessionActivitiesCard";
        String WECHAT_PUSH = "JDSessionWechatPush";

    }
}
