/*
 * Renders live-room chat messages. convert picks a binder from the message type string, and each
 * binder sets the row background, the text and a base text colour. Most binders build a
 * SpannableString: applyForegroundColor colours the user name inside the finished text, and
 * insertIconSpan draws an icon over the first character of payment and relate rows. The spacing
 * strings and the icon size are resolved once in the constructor and shared by every binder.
 */
package com.nortatec.module.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nortatec.lib.live.bean.CustomMessageBody;
import com.nortatec.lib.live.util.StringUtils;
import com.nortatec.lib.live.widget.CenterImageSpan;
import com.nortatec.module.home.R;
import com.xuexiang.xui.utils.DensityUtils;

import java.util.List;

/**
 * @desc Live消息队列, 聊天区域适配器
 */
public class LiveChatMsgQueueAdapter extends BaseQuickAdapter<CustomMessageBody, BaseViewHolder> {

    /**
     * Parsed once when the class loads. The message colours tint the whole line through
     * setTextColor, and the username span overrides that colour for the name only.
     */
    public static final int SERVICE_NAME_COLOR = Color.parseColor("#FFFF2B00");
    public static final int USERNAME_COLOR = Color.parseColor("#FFFF7D4D");
    public static final int SHARE_MESSAGE_COLOR = Color.parseColor("#FFFF2A00");
    public static final int FOCUS_MESSAGE_COLOR = Color.parseColor("#FFFF2A00");
    public static final int AWARDS_MESSAGE_COLOR = Color.parseColor("#FFFF2A00");
    public static final int SYSTEM_MESSAGE_COLOR = Color.parseColor("#FFFE7D4D");
    public static final int WHITE_TEXT_COLOR = Color.parseColor("#FFFFFFFF");

    /**文本跟空格分隔的半个空格*/
    public String halfSpace = " ";

    /**四个空格 , 用于填充显示*/
    public String paddingSpaces = " ";

    /**
     * Icon height in pixels handed to insertIconSpan, computed in the constructor from 20f through
     * DensityUtils.a.
     */
    public int iconSize;

    public LiveChatMsgQueueAdapter(final Context context, @Nullable List<CustomMessageBody> data) {
        super(R.layout.home_live_chat_room_recycler_item, data);
        this.iconSize = DensityUtils.a(context, 20f);
        // Both field defaults are replaced here from resources; paddingSpaces becomes four copies
        // of the space string and is appended after payment text.
        halfSpace = context.getResources().getString(R.string.half_space);

        final String space = context.getResources().getString(R.string.space);
        paddingSpaces = space + space + space + space;
    }

    @Override
    public void convert(BaseViewHolder helper, CustomMessageBody item) {
        // Rows are recycled, so the text view is hidden first and shown again only once a type is
        // present; an item with a null or empty type stays hidden.
        helper.setGone(R.id.chat_msg_tv, false);

        if (TextUtils.isEmpty(item.getType())) {
            return;
        }

        helper.setGone(R.id.chat_msg_tv, true);
        switch (item.getType()) {

            case "groupchat":
                bindGroupChatMessage(helper, item);
                break;

            case "focusPerson":
                bindFocusMessage(helper, item);
                break;

            case "shareLive":
                bindShareMessage(helper, item);
                break;

            case "relate":
                bindRelateMessage(helper, item);
                break;

            case "payment":
                bindPaymentMessage(helper, item);
                break;

            case "awards":
                bindAwardsMessage(helper, item);
                break;

            case "systemMessage":
                bindSystemMessage(helper, item);
                break;

            default:
                break;
        }
    }

    public final void bindAwardsMessage(BaseViewHolder helper, CustomMessageBody item) {
        helper.setBackgroundRes(R.id.chat_item_room_layout, R.drawable.live_bg_chat_rv_item);
        // The maskMiddle result is searched for inside the content, so it is coloured only when
        // the content already contains that exact text; a null content becomes an empty string
        // with nothing coloured.
        final String userName = StringUtils.maskMiddle(item.getUsername());
        final String content = item.getContent();
        final SpannableString ss = new SpannableString(content == null ? "" : content);

        applyForegroundColor(ss, userName, USERNAME_COLOR);

        helper.setTextColor(R.id.chat_msg_tv, AWARDS_MESSAGE_COLOR);
        helper.setText(R.id.chat_msg_tv, ss);
    }

    public final void bindFocusMessage(BaseViewHolder helper, CustomMessageBody item) {
        helper.setBackgroundRes(R.id.chat_item_room_layout, R.drawable.live_bg_chat_rv_item);
        final String userName = StringUtils.maskMiddle(item.getUsername());
        final String msg = mContext.getResources().getString(R.string.live_focus_message);
        // The name is placed first, so applyForegroundColor finds it at index 0; a name of length
        // 5 gets its span over characters 0 to 5.
        final SpannableString ss = new SpannableString(userName + halfSpace + msg);

        applyForegroundColor(ss, userName, USERNAME_COLOR);

        helper.setTextColor(R.id.chat_msg_tv, FOCUS_MESSAGE_COLOR);
        helper.setText(R.id.chat_msg_tv, ss);
    }

    public final void bindPaymentMessage(BaseViewHolder helper, CustomMessageBody item) {
        helper.setBackgroundRes(R.id.chat_item_room_layout, R.drawable.live_bg_chat_room_paying);
        // The leading halfSpace is the character that insertIconSpan covers with the icon, which
        // keeps the content itself uncovered; a null content is concatenated as the text "null".
        final SpannableString ss = new SpannableString(halfSpace + item.getContent() + paddingSpaces);

        insertIconSpan(ss, R.drawable.live_chat_room_paying_icon, iconSize);

        helper.setTextColor(R.id.chat_msg_tv, WHITE_TEXT_COLOR);
        helper.setText(R.id.chat_msg_tv, ss);
    }

    public final void bindRelateMessage(BaseViewHolder helper, CustomMessageBody item) {
        helper.setBackgroundRes(R.id.chat_item_room_layout, R.drawable.live_bg_chat_room_purchase);
        // Same layout as payment rows, but a single halfSpace follows the content instead of
        // paddingSpaces.
        final SpannableString ss = new SpannableString(halfSpace + item.getContent() + halfSpace);

        insertIconSpan(ss, R.drawable.live_chat_room_purchase_icon, iconSize);

        helper.setTextColor(R.id.chat_msg_tv, WHITE_TEXT_COLOR);
        helper.setText(R.id.chat_msg_tv, ss);
    }

    public final void bindShareMessage(BaseViewHolder helper, CustomMessageBody item) {
        helper.setBackgroundRes(R.id.chat_item_room_layout, R.drawable.live_bg_chat_rv_item);
        final String userName = StringUtils.maskMiddle(item.getUsername());
        final String msg = mContext.getResources().getString(R.string.live_share_message);
        final SpannableString ss = new SpannableString(userName + halfSpace + msg);

        applyForegroundColor(ss, userName, USERNAME_COLOR);

        helper.setTextColor(R.id.chat_msg_tv, SHARE_MESSAGE_COLOR);
        helper.setText(R.id.chat_msg_tv, ss);
    }

    public final void bindSystemMessage(BaseViewHolder helper, CustomMessageBody item) {
        helper.setBackgroundRes(R.id.chat_item_room_layout, R.drawable.live_bg_chat_rv_item);

        helper.setTextColor(R.id.chat_msg_tv, SYSTEM_MESSAGE_COLOR);
        helper.setText(R.id.chat_msg_tv, item.getContent());
    }

    public final void bindGroupChatMessage(BaseViewHolder helper, CustomMessageBody item) {
        helper.setBackgroundRes(R.id.chat_item_room_layout, R.drawable.live_bg_chat_rv_item);
        int color = USERNAME_COLOR;
        String userName = StringUtils.maskMiddle(item.getUsername());
        // Messages with source 1 swap the maskMiddle name for the service label and its colour;
        // any other source keeps the user's name.
        if (item.getMsgSource() == 1) {
            //客服消息
            color = SERVICE_NAME_COLOR;
            userName = mContext.getResources().getString(R.string.home_live_service);
        }

        final String content = item.getContent();
        final SpannableString ss = new SpannableString(userName + halfSpace + content);

        applyForegroundColor(ss, userName, color);

        helper.setTextColor(R.id.chat_msg_tv, WHITE_TEXT_COLOR);
        helper.setText(R.id.chat_msg_tv, ss);
        // Only group chat rows register a child click on the text, so taps on other message types
        // do not reach the adapter's child click listener.
        helper.addOnClickListener(R.id.chat_msg_tv);
    }


    /**
     * Colours the first occurrence of matchStr only. Nothing is applied when ss is null, matchStr
     * is empty, color is 0 or the text lacks matchStr. With the text "Ann hi Ann" and matchStr
     * "Ann", only characters 0 to 3 change colour.
     */
    public final void applyForegroundColor(SpannableString ss, String matchStr, @ColorInt int color) {
        if (ss == null) return;
        final String number = ss.toString();
        int index = TextUtils.isEmpty(matchStr) ? 0 : number.indexOf(matchStr);
        if (TextUtils.isEmpty(matchStr) || color == 0 || index < 0) return;
        ss.setSpan(new ForegroundColorSpan(color), index, index + matchStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public final void insertIconSpan(SpannableString ss, @DrawableRes int resId, int drawSize) {
        // Bounds must be set because a drawable starts with empty bounds. With drawSize 0 the
        // intrinsic size is kept; otherwise the height becomes drawSize and the width keeps the
        // aspect ratio, so a 60x30 icon at drawSize 40 becomes 80x40.
        Drawable d = ContextCompat.getDrawable(mContext, resId);
        if (d == null) return;
        if (drawSize == 0) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        } else {
            d.setBounds(0, 0, (int) ((float) d.getIntrinsicWidth() / d.getIntrinsicHeight() * drawSize), drawSize);
        }
        //图标替换首个字符
        CenterImageSpan span = new CenterImageSpan(d);
        // Requires ss to hold at least one character; the span covers index 0 for display, which
        // is why callers put a spacer there.
        ss.setSpan(span, 0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
