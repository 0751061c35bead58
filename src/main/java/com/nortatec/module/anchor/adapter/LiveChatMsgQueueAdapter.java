/*
 * Binds chat-room messages into RecyclerView rows. convert reads each CustomMessageBody's type and
 * hands the row to a bind method, which picks a background, builds a SpannableString and sets it
 * with a base text colour on chat_msg_tv. applyNameColor and setIconSpan change that spannable
 * before it is set. halfSpace, fourSpaces and iconSize are filled once in the constructor and
 * shared by every bind. Every bind except bindSystemMessage registers click and long-click on the
 * text.
 */
package com.nortatec.module.anchor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nortatec.lib.live.bean.CustomMessageBody;
import com.nortatec.lib.live.util.StringUtils;
import com.nortatec.lib.live.widget.CenterImageSpan;
import com.nortatec.module.anchor.R;
import com.xuexiang.xui.utils.DensityUtils;

import java.util.List;

public class LiveChatMsgQueueAdapter extends BaseQuickAdapter<CustomMessageBody, BaseViewHolder> {
    // 主播名称颜色
    public static final int serviceNameColor = Color.parseColor("#FFFF2B00");
    // 用户名称颜色
    public static final int usernameColor = Color.parseColor("#FFFF7D4D");
    // 分享内容颜色
    public static final int shareTextColor = Color.parseColor("#FFFF2A00");
    // 关注内容颜色
    public static final int focusTextColor = Color.parseColor("#FFFF2A00");
    // 系统消息
    public static final int systemTextColor = Color.parseColor("#FFFE7D4D");
    // 内容默认颜色
    public static final int defaultTextColor = Color.parseColor("#FFFFFFFF");

    // 半个空格
    public String halfSpace = " ";

    // 消息前缀图标大小，单位：像素
    public int iconSize;
    // 4个空格
    public String fourSpaces = " ";

    /**
     * The string fields' initial literals are replaced here, so every bind uses the resource
     * strings, not the literals.
     */
    public LiveChatMsgQueueAdapter(Context context, @Nullable List<CustomMessageBody> data) {
        super(R.layout.anchor_live_chat_room_recycler_item, data);
        iconSize = DensityUtils.a(context, 20f);
        halfSpace = context.getResources().getString(R.string.half_space);
        String space = context.getResources().getString(R.string.space);
        // fourSpaces is the space resource repeated four times; only bindPayingMessage uses it, as
        // trailing padding after the content.
        fourSpaces = space + space + space + space;
    }

    @Override
    public void convert(BaseViewHolder helper, CustomMessageBody item) {
        // Hide first because holders are reused: without this an empty-type row would keep the
        // visibility left by the message it showed before.
        helper.setGone(R.id.chat_msg_tv, false);
        if (TextUtils.isEmpty(item.getType())) {
            return;
        }
        // Any non-empty type makes the text visible. A type that matches no case hides it again.
        helper.setGone(R.id.chat_msg_tv, true);
        String type = item.getType();
        switch (type) {
            case "systemMessage":
                bindSystemMessage(helper, item);
                break;
            case "groupchat":
                bindGroupMessage(helper, item);
                break;
            case "shareLive":
                bindShareMessage(helper, item);
                break;
            case "focusPerson":
                bindFocusMessage(helper, item);
                break;
            case "relate":
                bindPurchaseMessage(helper, item);
                break;
            case "payment":
                bindPayingMessage(helper, item);
                break;
            default:
                helper.setGone(R.id.chat_msg_tv, false);
                break;
        }
    }

    /**
     * 绑定关注消息
     */
    public final void bindFocusMessage(BaseViewHolder helper, CustomMessageBody item) {
        // The background is set on every bind so that a recycled row which last showed a payment
        // or purchase background gets the plain one back.
        helper.setBackgroundRes(R.id.chat_item_room_layout, R.drawable.live_bg_chat_rv_item);
        // 用户名称
        String username = StringUtils.maskMiddle(item.getUsername());
        // 内容，固定文案
        String message = mContext.getResources().getString(R.string.live_focus_message);
        // 拼接消息文本
        SpannableString businessMsg = new SpannableString(username + halfSpace + message);
        // 设置名称颜色
        applyNameColor(businessMsg, username, usernameColor);
        // 设置内容文本
        helper.setTextColor(R.id.chat_msg_tv, focusTextColor);
        // setTextColor colours the whole view, and the span from applyNameColor overrides it over
        // the name only, so the name shows usernameColor and the fixed text shows focusTextColor.
        helper.setText(R.id.chat_msg_tv, businessMsg);
        // 添加点击监听
        helper.addOnClickListener(R.id.chat_msg_tv);
        // Registering the child id lets the base adapter pass taps and long presses on the text to
        // its item-child listeners.
        helper.addOnLongClickListener(R.id.chat_msg_tv);
    }

    /**
     * 绑定付款消息
     */
    public final void bindPayingMessage(BaseViewHolder helper, CustomMessageBody item) {
        helper.setBackgroundRes(R.id.chat_item_room_layout, R.drawable.live_bg_chat_room_paying);

        // The leading halfSpace is the character the icon span covers at index 0, so the icon
        // takes its place instead of hiding the first character of the content.
        SpannableString businessMsg = new SpannableString(halfSpace + item.getContent() + fourSpaces);

        // 添加消息前面的icon表示
        setIconSpan(businessMsg, R.drawable.live_chat_room_paying_icon, iconSize);

        // 设置内容文本
        helper.setTextColor(R.id.chat_msg_tv, defaultTextColor);
        helper.setText(R.id.chat_msg_tv, businessMsg);

        // 添加点击监听
        helper.addOnClickListener(R.id.chat_msg_tv);
        helper.addOnLongClickListener(R.id.chat_msg_tv);
    }

    /**
     * 绑定购买消息
     */
    public final void bindPurchaseMessage(BaseViewHolder helper, CustomMessageBody item) {
        helper.setBackgroundRes(R.id.chat_item_room_layout, R.drawable.live_bg_chat_room_purchase);

        SpannableString businessMsg = new SpannableString(halfSpace + item.getContent() + halfSpace);

        // 添加消息前面的icon表示
        setIconSpan(businessMsg, R.drawable.live_chat_room_purchase_icon, iconSize);

        // 设置内容文本
        helper.setTextColor(R.id.chat_msg_tv, defaultTextColor);
        helper.setText(R.id.chat_msg_tv, businessMsg);
        // 添加点击监听
        helper.addOnClickListener(R.id.chat_msg_tv);
        helper.addOnLongClickListener(R.id.chat_msg_tv);
    }

    /**
     * 绑定分享消息
     */
    public final void bindShareMessage(BaseViewHolder helper, CustomMessageBody item) {
        helper.setBackgroundRes(R.id.chat_item_room_layout, R.drawable.live_bg_chat_rv_item);

        // 用户名称
        String username = StringUtils.maskMiddle(item.getUsername());
        // 内容，固定文案
        String message = mContext.getResources().getString(R.string.live_share_message);
        // 拼接消息文本
        SpannableString businessMsg = new SpannableString(username + halfSpace + message);
        // 设置名称颜色
        applyNameColor(businessMsg, username, usernameColor);

        // 设置内容文本
        helper.setTextColor(R.id.chat_msg_tv, shareTextColor);
        helper.setText(R.id.chat_msg_tv, businessMsg);
        // 添加点击监听
        helper.addOnClickListener(R.id.chat_msg_tv);
        helper.addOnLongClickListener(R.id.chat_msg_tv);
    }

    /**
     * 绑定系统消息
     */
    public final void bindSystemMessage(BaseViewHolder helper, CustomMessageBody item) {
        // System rows get plain content with no spans, no name and no click registration.
        helper.setBackgroundRes(R.id.chat_item_room_layout, R.drawable.live_bg_chat_rv_item);
        helper.setTextColor(R.id.chat_msg_tv, systemTextColor);
        helper.setText(R.id.chat_msg_tv, item.getContent());
    }

    /**
     * 绑定群消息
     */
    public final void bindGroupMessage(BaseViewHolder helper, CustomMessageBody item) {
        helper.setBackgroundRes(R.id.chat_item_room_layout, R.drawable.live_bg_chat_rv_item);

        // 用户或者主播颜色
        int customerColor = LiveChatMsgQueueAdapter.usernameColor;
        // 用户或者主播名称
        String username = StringUtils.maskMiddle(item.getUsername());
        // A msgSource of 1 swaps the masked user name for the service label and serviceNameColor;
        // any other value keeps the masked name and usernameColor.
        if (item.getMsgSource() == 1) {
            customerColor = serviceNameColor;
            username = mContext.getResources().getString(R.string.live_service);
        }
        // 消息内容
        String content = item.getContent();
        // 拼接消息文本
        SpannableString businessMsg = new SpannableString(username + halfSpace + content);
        // 设置名称颜色
        applyNameColor(businessMsg, username, customerColor);

        // 设置内容文本
        helper.setTextColor(R.id.chat_msg_tv, defaultTextColor);
        helper.setText(R.id.chat_msg_tv, businessMsg);

        // 添加点击监听
        helper.addOnClickListener(R.id.chat_msg_tv);
        helper.addOnLongClickListener(R.id.chat_msg_tv);
    }

    /**
     * 设置文本颜色
     */
    public final void applyNameColor(SpannableString message, String textColor, int color) {
        if (message == null) {
            return;
        }
        String content = message.toString();
        // The second parameter is the text to colour, not a colour. indexOf finds its first
        // occurrence, and callers put the name first: name "ab" in "ab" + halfSpace + "hi" gives
        // index 0 and a span over 0..2.
        int index = TextUtils.isEmpty(textColor) ? 0 : content.indexOf(textColor);
        // No span is added for an empty name, a colour of 0, or a name not found (index -1); the
        // text then keeps the view's base colour.
        if (!TextUtils.isEmpty(textColor) && color != 0 && index >= 0) {
            //新建一个属性对象,设置文字的前景色
            message.setSpan(new ForegroundColorSpan(color), index, index + textColor.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    // 在消息开头放置图标，iconSize 为 0 时使用图标原始尺寸
    public final void setIconSpan(SpannableString message, int resId, int iconSize) {
        // If the drawable can't be resolved the message is left unchanged and the leading
        // halfSpace shows as plain text.
        Drawable drawable = ContextCompat.getDrawable(mContext, resId);
        if (drawable == null) {
            return;
        }
        if (iconSize == 0) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } else {
            // Height is set to iconSize and width scaled to keep the aspect ratio: a 60×30
            // drawable with iconSize 20 gets bounds of 40×20.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight() * iconSize), iconSize);
        }
        CenterImageSpan imageSpan = new CenterImageSpan(drawable);
        // The span covers only index 0, so the message needs at least one character; both callers
        // put halfSpace there.
        message.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
