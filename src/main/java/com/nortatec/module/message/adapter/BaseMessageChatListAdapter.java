/*
 * A base adapter for chat rows. The delegate maps each message to a view type and layout. Binding
 * parses the message body into the content class registered for its message type, then hands it to
 * the abstract bind method for that type. Subclasses supply the binding for each type. The audio
 * player is created on first use, and currentPosition tracks which row is playing.
 */
package com.nortatec.module.message.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lib.base.utils.JSONUtils;
import com.nortatec.module.message.adapter.delegate.MessageMultiTypeDelegate;
import com.nortatec.module.message.http.model.MessageChatModel;
import com.nortatec.module.message.http.model.MessageContentModel;
import com.nortatec.module.message.manager.MessageManager;
import com.nortatec.module.message.widget.audioplayer.IMAudioPlayer;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 聊天列表基础适配器：按消息类型选择布局，解析消息内容后交给对应的绑定方法
 */
public abstract class BaseMessageChatListAdapter extends BaseRecyclerAdapter<MessageChatModel> {

    public Context context;
    public List<MessageChatModel> messages = a;
    public MessageMultiTypeDelegate<MessageChatModel> multiTypeDelegate = new MessageMultiTypeDelegate<>();
    public IMAudioPlayer audioPlayer;
    // 正在播放语音的位置，-1 表示没有
    public int currentPosition = -1;

    public BaseMessageChatListAdapter(Context context) {
        this.context = context;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public IMAudioPlayer getAudioPlayer() {
        // Created on the first request and reused afterwards, so all rows share one player.
        if (audioPlayer == null) {
            audioPlayer = new IMAudioPlayer(context);
        }
        return audioPlayer;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is derived from the message itself, so the delegate decides both the side
        // and the kind.
        return multiTypeDelegate.a(messages.get(position));
    }

    @Override
    public int b(int viewType) {
        return multiTypeDelegate.getLayoutId(viewType);
    }

    @Override
    public void a(@NonNull RecyclerViewHolder holder, int position, MessageChatModel item) {
        int type = getItemViewType(position);
        // An unknown message type has no class, and the parse can return null. In either case
        // nothing is bound, and the row keeps its inflated layout.
        Class<? extends MessageContentModel> aClass = MessageManager.getContentModelClass(item.getMessageType());
        MessageContentModel msg = aClass == null ? null : JSONUtils.parseObject(item.getMessageBody().getMsgContent(), aClass);
        if (msg == null) {
            return;
        }
        // 单数为自己发出的消息（右侧）
        boolean isSelf = type % 2 == 1;
        // Types come in pairs, even for the other side and odd for self, so type 5 binds an image
        // as self. Type 11 is a tip with no side, and any other type, 10 included, binds nothing.
        if (type == 0 || type == 1) {
            bindTextItem(holder, position, msg, isSelf);
        } else if (type == 2 || type == 3) {
            bindAudioItem(holder, position, msg, isSelf);
        } else if (type == 4 || type == 5) {
            bindImageItem(holder, position, msg, isSelf);
        } else if (type == 6 || type == 7) {
            bindVideoItem(holder, position, msg, isSelf);
        } else if (type == 8 || type == 9) {
            bindCardItem(holder, position, msg, isSelf);
        } else if (type == 11) {
            bindTipItem(holder, position, msg);
        }
    }

    public abstract void bindCardItem(RecyclerViewHolder holder, int position, MessageContentModel msg, boolean isSelf);

    public abstract void bindAudioItem(RecyclerViewHolder holder, int position, MessageContentModel msg, boolean isSelf);

    public abstract void bindTextItem(RecyclerViewHolder holder, int position, MessageContentModel msg, boolean isSelf);

    public abstract void bindVideoItem(RecyclerViewHolder holder, int position, MessageContentModel msg, boolean isSelf);

    public abstract void bindImageItem(RecyclerViewHolder holder, int position, MessageContentModel msg, boolean isSelf);

    public abstract void bindTipItem(RecyclerViewHolder holder, int position, MessageContentModel msg);
}
