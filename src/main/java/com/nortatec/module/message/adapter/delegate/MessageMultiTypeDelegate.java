/*
 * Chooses a chat list row layout for each message model. The constructor pairs integer type codes
 * with left, right, notification and default layouts. The override computes a model's code from
 * whether the current user sent it and from its message type.
 */
package com.nortatec.module.message.adapter.delegate;

import com.nortatec.module.message.R;
import com.nortatec.module.message.http.model.MessageChatModel;
import com.nortatec.module.message.manager.MessageManager;
import com.lib.base.manager.AppUserManager;
import com.xuexiang.xui.adapter.delegate.MultiTypeDelegate;

public class MessageMultiTypeDelegate<T extends MessageChatModel> extends MultiTypeDelegate<T> {
    public MessageMultiTypeDelegate() {
        b(11, R.layout.layout_chat_list_item_notification);
        b(0, R.layout.layout_chat_list_item_text_left);
        b(1, R.layout.layout_chat_list_item_text_right);
        b(8, R.layout.layout_chat_list_item_goods_left);
        b(9, R.layout.layout_chat_list_item_goods_right);
        b(4, R.layout.layout_chat_list_item_image_left);
        b(5, R.layout.layout_chat_list_item_image_right);
        b(6, R.layout.layout_chat_list_item_video_left);
        b(7, R.layout.layout_chat_list_item_video_right);
        b(2, R.layout.layout_chat_list_item_audio_left);
        b(3, R.layout.layout_chat_list_item_audio_right);
        b(-255, R.layout.layout_chat_list_item_default);
    }

    @Override
    public int a(T model) {
        // Compares the body's sender with the logged-in user's XMPP username; the model, its body
        // and its sender must be non-null or the equals call throws.
        boolean isMine = model.getMessageBody().getComeFrom().equals(AppUserManager.getInstance().getUserInfo().getXmppUsername());
        return MessageManager.getMessageTypeCode(isMine, model.getMessageType());
    }
}
