/*
 * Binds chat messages of several kinds (goods cards, audio, text, video, image and tip notices)
 * into the rows of a chat list, and wires their taps to one OnMessageItemClickListener. Each bind
 * method reads a parsed MessageContentModel, loads the avatar for the side the message came from,
 * and then calls bindSendStatus and bindMessageTime so that every row shows its sending state and
 * an optional timestamp. Audio rows share the inherited audio player and its current-position
 * marker, so that only one row animates at a time. Image and video rows size their view from the
 * message's dimensions or from the loaded bitmap, and self-sent images reuse a per-position
 * drawable cache as a placeholder.
 */
package com.nortatec.module.message.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.nortatec.module.message.R;
import com.nortatec.module.message.emoji.EmoticonUtils;
import com.nortatec.module.message.http.model.MessageAuctionModel;
import com.nortatec.module.message.http.model.MessageAudioModel;
import com.nortatec.module.message.http.model.MessageChatModel;
import com.nortatec.module.message.http.model.MessageChatUserInfoModel;
import com.nortatec.module.message.http.model.MessageContentModel;
import com.nortatec.module.message.http.model.MessageFixedPriceModel;
import com.nortatec.module.message.http.model.MessageImageModel;
import com.nortatec.module.message.http.model.MessageTextModel;
import com.nortatec.module.message.http.model.MessageVideoModel;
import com.nortatec.module.message.http.model.MessageWechatPushModel;
import com.nortatec.module.message.utils.Utils;
import com.nortatec.module.message.widget.audioplayer.IMAudioPlayer;
import com.lib.base.glide.GlideApp;
import com.lib.base.manager.AppUserManager;
import com.lib.base.router.RouterMapping;
import com.lib.base.router.RouterUtils;
import com.lib.base.utils.DataUtils;
import com.lib.base.utils.JSONUtils;
import com.lib.base.utils.TimeUtils;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.ViewCropUtils;
import com.xuexiang.xui.utils.autolink.AutoLinKTextViewUtil;
import com.xuexiang.xui.widget.bubbleveiw.BubbleLinearLayout;
import com.xuexiang.xui.widget.bubbleveiw.BubbleTextView;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageChatListAdapter extends BaseMessageChatListAdapter {

    /**
     * Passed as the mediaPath argument of bindSendStatus by card and text rows, which have no
     * file, so onSendFailClick still receives a non-empty marker.
     */
    public static String generalMessageType = "generalMessage";
    public OnMessageItemClickListener itemClickListener;
    public NimUserInfo nimUserInfo;                            // 聊天对象的云信用户信息
    public MessageChatUserInfoModel chatUserInfo;              // 聊天对象的用户信息

    /**
     * Keyed by adapter position rather than by message, and filled only by loadImageWithCache for
     * local (non-"http") paths of self-sent images. releaseResources sets it to null, and every
     * reader checks for that.
     */
    public Map<Integer, Object> drawableCache;
    // 最小音频背景宽度
    public int minAudioWidth = 60;
    // 最大音频背景宽度
    public int maxAudioWidth = 180;
    // 最大音频时长 毫秒
    public long maxAudioDuration = 60 * 1000L;

    @SuppressLint("UseSparseArrays")
    public MessageChatListAdapter(Context context) {
        super(context);
        // The cache must exist before any image row binds, because loadImageWithCache only skips
        // caching when the map is null.
        drawableCache = new HashMap<>();
    }

    /**
     * 获取最后一条消息的时间
     *
     * @return 时间
     */
    public long getLastMessageTime() {
        // Only a MessageChatModel in the last slot is read. An empty list or any other row type
        // gives 0.
        if (!messages.isEmpty() && messages.get(messages.size() - 1) instanceof MessageChatModel) {
            // The body holds the message content as a JSON string, so it is parsed again on each
            // call. If parsing fails, 0 is returned instead of throwing.
            MessageContentModel msgContent = JSONUtils.parseObject(messages.get(messages.size() - 1).getMessageBody().getMsgContent(), MessageContentModel.class);
            if (msgContent == null) {
                return 0L;
            }
            return msgContent.getMsgTime();
        }
        return 0L;
    }

    /**
     * 获取消息体数组
     *
     * @return 消息体
     */
    public List getMessages() {
        return messages;
    }

    /**
     * 释放资源
     */
    public void releaseResources() {
        // After this call the cache stays null for the rest of the adapter's life, so later image
        // loads still work but never cache or reuse drawables.
        if (drawableCache != null) {
            drawableCache.clear();
            drawableCache = null;
        }
        nimUserInfo = null;
        // With the width bounds and the maximum duration set to zero, audio rows bound after
        // release no longer get a width derived from the old 60 and 180 values.
        minAudioWidth = 0;
        maxAudioDuration = 0L;
        maxAudioWidth = 0;
    }

    public void setItemClickListener(OnMessageItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void bindCardItem(RecyclerViewHolder holder, int position, MessageContentModel msg, boolean isSelf) {
        // The avatar is loaded before the card fields so that the correct side's picture shows
        // even when the message is neither an auction nor a fixed-price model, in which case the
        // title and price stay empty strings.
        loadAvatar(isSelf, holder.b(R.id.civ_chat_list_item_avatar));

        String title = "";
        String priceHint = "";
        String price = "";
        String imageUrl = "";

        if (msg instanceof MessageAuctionModel) {
            MessageAuctionModel auctionModel = (MessageAuctionModel) msg;
            title = auctionModel.getTitle();
            // Auction status 2 shows the current-price label and status 8 shows the final-price
            // label. Every other status falls back to the starting-price label.
            switch (auctionModel.getAuctionStatus()) {
                case 2:
                    priceHint = "当前价：￥";
                    break;
                case 8:
                    priceHint = "成交价：￥";
                    break;
                default:
                    priceHint = "起拍价：￥";
                    break;
            }
            // The price is concatenated into a string, so whatever getPrice returns is shown
            // exactly as its string form, with no formatting.
            price = auctionModel.getPrice() + "";
            imageUrl = auctionModel.getCover();
        } else if (msg instanceof MessageFixedPriceModel) {
            MessageFixedPriceModel fixedPriceModel = (MessageFixedPriceModel) msg;
            title = fixedPriceModel.getGoodsName();
            priceHint = "结缘价：￥";
            price = fixedPriceModel.getShopPrice() + "";
            imageUrl = fixedPriceModel.getGoodsThumb();
        }

        TextView tvGoodsTitle = holder.b(R.id.tv_chat_item_goods_title);
        TextView tvGoodsPriceHint = holder.b(R.id.tv_chat_item_goods_price_hint);
        TextView tvPrice = holder.b(R.id.tv_chat_item_goods_price);

        // 根据消息方向设置文字颜色
        tvGoodsTitle.setTextColor(ResUtils.b(isSelf ? R.color.text_color1 : R.color.white));
        tvGoodsPriceHint.setTextColor(ResUtils.b(isSelf ? R.color.text_color1 : R.color.white));
        tvPrice.setTextColor(ResUtils.b(isSelf ? R.color.text_color1 : R.color.white));

        tvGoodsTitle.setText(title);
        tvGoodsPriceHint.setText(priceHint);
        tvPrice.setText(price);

        // When the cover URL is empty no Glide request is made, so a recycled row may keep the
        // image from its previous binding.
        if (!TextUtils.isEmpty(imageUrl)) {
            RadiusImageView imageView = holder.a(R.id.riv_chat_item_goods_cover);
            GlideApp.with(imageView.getContext()).load(imageUrl)
                    .placeholder(R.drawable.default_square_icon)
                    .error(R.drawable.default_square_icon)
                    .into(imageView);
        }

        // 消息发送状态
        bindSendStatus(holder, position, msg.getMsgStatus(), generalMessageType);
        // 消息时间显示
        bindMessageTime(holder, msg, position);

        // The click handler re-checks the model type because the same card layout serves both
        // auction and fixed-price messages. Nothing happens when no listener is set.
        holder.a(R.id.bll_chat_goods, v -> {
            if (itemClickListener == null) {
                return;
            }
            if (msg instanceof MessageAuctionModel) {
                itemClickListener.onAuctionClick(position, (MessageAuctionModel) msg);
            }
            if (msg instanceof MessageFixedPriceModel) {
                itemClickListener.onFixedPriceClick(position, (MessageFixedPriceModel) msg);
            }
        });

    }

    @Override
    public void bindAudioItem(RecyclerViewHolder holder, int position, MessageContentModel msg, boolean isSelf) {
        if (msg instanceof MessageAudioModel) {
            MessageAudioModel msgModal = (MessageAudioModel) msg;
            loadAvatar(isSelf, holder.b(R.id.civ_chat_list_item_avatar));

            // 语音播放动画
            LottieAnimationView audioAnimation = holder.b(R.id.lv_chat_item_audio);
            // The play animation state comes from the inherited current position, not from the
            // view. A recycled row therefore shows the animation only if its own position is the
            // one playing.
            int currentPosition = getCurrentPosition();
            updateAudioAnimation(audioAnimation, position == currentPosition, isSelf);
            // 未读红点
            boolean isReceiveUnread = msgModal.getMsgStatus() == 1;
            if (!isSelf) {
                ImageView ivAudioUnread = holder.b(R.id.iv_chat_item_audio_unread);
                ivAudioUnread.setVisibility(isReceiveUnread ? View.VISIBLE : View.GONE);
            }
            // 语音时长
            int audioTime = (int) (msgModal.getDuration() / 1000L);
            // 设置语音背景宽度
            BubbleLinearLayout audioBll = holder.b(R.id.bll_chat_audio);
            ConstraintLayout.LayoutParams audioLayoutParams = (ConstraintLayout.LayoutParams) audioBll.getLayoutParams();
            if (msgModal.getDuration() > 0L) {
                // The width grows linearly with duration, then is raised to at least
                // minAudioWidth. For example, 30,000 ms gives 180 × 0.5 = 90, while 15,000 ms
                // gives 45, which is raised to 60.
                int audioWidth = (int) (maxAudioWidth * DataUtils.divide(msgModal.getDuration(), maxAudioDuration, 2));
                audioWidth = audioWidth > minAudioWidth ? audioWidth : minAudioWidth;
                audioLayoutParams.width = DensityUtils.a((float) audioWidth);
            } else {
                // A zero or negative duration skips the division and uses the minimum width
                // directly.
                audioLayoutParams.width = DensityUtils.a(minAudioWidth);
            }
            holder.a(R.id.tv_chat_item_audio, audioTime + "''");

            // 音频背景点击事件
            holder.a(R.id.bll_chat_audio, v -> playAudio(audioAnimation, msgModal, isSelf, position));

            // 消息发送状态
            bindSendStatus(holder, position, msgModal.getMsgStatus(), msgModal.getFilePath());
        }
        // 消息发送时间
        bindMessageTime(holder, msg, position);
    }

    /**
     * Toggles playback for the audio row at position. When that row is the one currently playing,
     * playback stops and the animation resets. Otherwise the shared player starts the file at the
     * message's path, and the callbacks below keep the current-position marker, the read state and
     * the animation in step.
     */
    public final void playAudio(LottieAnimationView ivPlayAnim, MessageAudioModel msgModal, boolean isSelf, int position) {
        // 如果已经播放则停止当前播放
        if (position == getCurrentPosition()) {
            // The current position is not cleared here. Clearing it is left to the player's
            // interrupt or completion callback.
            getAudioPlayer().stop();
            updateAudioAnimation(ivPlayAnim, false, isSelf);
        } else {
            getAudioPlayer().play(ivPlayAnim, msgModal.getFilePath(), new IMAudioPlayer.OnAudioPlayListener() {
                @Override
                public void onAudioPrepared(View view) {
                    // The position is recorded only once the player reports it is prepared, so a
                    // failed start leaves the previous marker in place.
                    setCurrentPosition(position);

                    // Any status other than 1 counts as already heard. This includes self-sent
                    // messages, whose statuses 2 and 3 mean sending and failed.
                    boolean isViewed = msgModal.getMsgStatus() != 1;

                    // 接收其他人发送的语音且未播放时，更新为已读
                    if (!isSelf && !isViewed) {
                        // 更新消息为已读
                        msgModal.setMsgStatus(0);
                        // The position is checked against the list again because the list may have
                        // changed between the tap and the prepare callback.
                        if (position < messages.size() && messages.get(position) instanceof MessageChatModel) {
                            MessageChatModel messageChatModel = messages.get(position);
                            // The updated model is written back as JSON into the stored body.
                            // Later reads, such as bindMessageTime and getLastMessageTime, parse
                            // that string, so the read state persists in the list.
                            messageChatModel.getMessageBody().setMsgContent(JSONUtils.toJson(msgModal));
                            // The model is passed as the payload of a partial rebind, and the
                            // listener is then told about the new status 0 so it can persist the
                            // change elsewhere.
                            notifyItemChanged(position, messageChatModel);
                            // 消息状态修改监听
                            if (itemClickListener != null) {
                                itemClickListener.onMessageStatusChanged(position, messageChatModel, msgModal.getMsgStatus());
                            }
                        }
                    }

                    // 播放动画
                    updateAudioAnimation(ivPlayAnim, true, isSelf);
                }

                @Override
                public void onAudioInterrupt(View view) {
                    updateAudioAnimation(ivPlayAnim, false, isSelf);
                    // Resetting to -1 makes later binds show every audio row as idle, since no
                    // adapter position equals -1.
                    setCurrentPosition(-1);
                }

                @Override
                public void onAudioCompletion(View view) {
                    updateAudioAnimation(ivPlayAnim, false, isSelf);
                    setCurrentPosition(-1);
                }
            });
        }

    }

    @Override
    public void bindTextItem(RecyclerViewHolder holder, int position, MessageContentModel msg, boolean isSelf) {
        if (msg instanceof MessageTextModel) {
            loadAvatar(isSelf, holder.b(R.id.civ_chat_list_item_avatar));
            // 添加表情显示
            SpannableString spannableString = EmoticonUtils.parseEmoticons(holder.itemView.getContext(), msg.getContent());
            holder.a(R.id.tv_chat_item_text_content, spannableString);
            // 设置文本中链接的处理
            BubbleTextView tvMessage = holder.b(R.id.tv_chat_item_text_content);
            // Links are enabled after the spannable text is set so that the emoticon spans and the
            // link handling both apply to the same text.
            enableLinks(tvMessage);
            bindSendStatus(holder, position, msg.getMsgStatus(), generalMessageType);
        }
        bindMessageTime(holder, msg, position);
    }

    @Override
    public void bindVideoItem(RecyclerViewHolder holder, int position, MessageContentModel msg, boolean isSelf) {
        if (msg instanceof MessageVideoModel) {
            loadAvatar(isSelf, holder.b(R.id.civ_chat_list_item_avatar));
            MessageVideoModel videoModel = (MessageVideoModel) msg;
            String imagePath = videoModel.getFilePath();
            if (!TextUtils.isEmpty(imagePath)) {
                // 设置图片宽高并加载
                ImageView ivImage = holder.b(R.id.iv_chat_video);
                // Passing true makes loadChatImage request the video's first frame and use the
                // video snapshot URL instead of the image resize URL.
                loadChatImage(position, ivImage, videoModel.getWidth(), videoModel.getHeight(), imagePath, true, isSelf);

                ivImage.setOnClickListener((View view) -> {
                    if (itemClickListener != null) {
                        itemClickListener.onVideoClick(videoModel);
                    }
                });
                // The send state is bound only when a file path exists. A video row without a path
                // keeps the sending and failure indicators from its previous binding.
                bindSendStatus(holder, position, videoModel.getMsgStatus(), videoModel.getFilePath());
            }
        }
        bindMessageTime(holder, msg, position);
    }

    /**
     * 设置聊天对象的云信用户信息
     *
     * @param nimUserInfo 用户信息
     */
    public void setNimUserInfo(NimUserInfo nimUserInfo) {
        this.nimUserInfo = nimUserInfo;
    }

    /**
     * 设置聊天对象的用户信息
     *
     * @param chatUserInfo 用户信息
     */
    public void setChatUserInfo(MessageChatUserInfoModel chatUserInfo) {
        this.chatUserInfo = chatUserInfo;
    }

    @Override
    public void bindTipItem(RecyclerViewHolder holder, int position, MessageContentModel msg) {
        // 系统消息
        TextView textView = holder.b(R.id.tv_chat_item_notification);
        if (msg instanceof MessageWechatPushModel) {
            textView.setText(((MessageWechatPushModel) msg).getPushContent());
        }
        // 设置文本中链接的处理
        enableLinks(textView);
        // Tip rows have no avatar or send status. Only the text, its links and the time are bound.
        bindMessageTime(holder, msg, position);
    }

    /**
     * 加载聊天内图片
     *
     * @param imageView     图片资源
     * @param width         图片宽度
     * @param height        图片高度
     * @param resourcePath  图片路径
     * @param isVideo       是否为视频
     * @param isSelf        是否为自己发的消息
     */
    public final void loadChatImage(int position, ImageView imageView, int width, int height, String resourcePath, boolean isVideo, boolean isSelf) {
        // A null view or an empty path returns before any sizing, so the view keeps its previous
        // size and image.
        if (imageView == null || resourcePath == null || resourcePath.isEmpty()) {
            return;
        }
        ViewCropUtils.b(imageView, 6);

        // Known dimensions let the view be sized before the request starts, so the row height does
        // not jump when the image arrives.
        if (width > 0 && height > 0) {
            // 设置图片资源背景宽高
            applyImageSize(imageView, width, height);
            // 加载聊天图片，自己发送的消息使用缓存
            loadImageWithCache(position, imageView, resourcePath, isSelf, isVideo);
        } else {
            // 当前无图片宽高，异步加载图片
            String url = Utils.resolveUrl(resourcePath);
            // Without stored dimensions the image is loaded as a Bitmap, so its real size can be
            // read. This branch does not use the drawable cache or the first-frame option; only
            // the URL changes for videos.
            GlideApp.with(imageView.getContext())
                    .asBitmap()
                    .load(buildThumbnailUrl(url, isVideo))
                    .placeholder(R.drawable.default_square_icon)
                    .error(R.drawable.default_square_icon)
                    .into(new ImageViewTarget<Bitmap>(imageView) {
                        @Override
                        public void setResource(@Nullable Bitmap bitmap) {
                            // A null bitmap leaves the placeholder or error image already set by
                            // Glide.
                            if (bitmap == null) {
                                return;
                            }
                            // The size is applied before the bitmap is set, so the view is
                            // measured with the capped dimensions computed by applyImageSize.
                            applyImageSize(imageView, bitmap.getWidth(), bitmap.getHeight());
                            imageView.setImageBitmap(bitmap);
                        }
                    });
        }
    }

    /**
     * 加载聊天内的图片资源
     *
     * @param imageView    图片资源
     * @param resourcePath 图片路径
     * @param useCache     是否使用缓存
     * @param isVideo      是否加载视频首帧
     */
    public final void loadImageWithCache(int position, ImageView imageView, String resourcePath, boolean useCache, boolean isVideo) {
        // 占位图，优先使用缓存的图片资源
        Drawable chatDrawable = ResUtils.e(R.drawable.default_square_icon);
        // The cached drawable is used only as the placeholder. The real request still runs, so a
        // stale cache entry is visible only until the load finishes.
        if (useCache && drawableCache != null && drawableCache.get(position) instanceof Drawable) {
            chatDrawable = (Drawable) drawableCache.get(position);
        }

        RequestOptions options1 = new RequestOptions();
        // Frame 0 tells Glide to decode the first frame when the source is a video. Image loads
        // keep empty default options.
        options1 = isVideo ? new RequestOptions().frame(0L) : options1;

        String url = Utils.resolveUrl(resourcePath);
        GlideApp.with(imageView.getContext())
                .applyDefaultRequestOptions(options1)
                .load(buildThumbnailUrl(url, isVideo))
                .placeholder(chatDrawable)
                .error(R.drawable.default_square_icon)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false in every branch lets Glide go on to set the resource on
                        // the view itself.
                        if (!useCache || resource == null || drawableCache == null) {
                            return false;
                        }
                        // 移除旧缓存
                        if (drawableCache.get(position) != null && resourcePath.startsWith("http")) {
                            // When a self-sent image whose local path was cached later binds with
                            // a remote "http" path, the entry from the local phase is dropped. It
                            // still served as the placeholder for this load.
                            drawableCache.remove(position);
                        }

                        // 缓存新的图片
                        if (drawableCache.get(position) == null && !resourcePath.startsWith("http")) {
                            // Only local paths are cached, and only when the slot is empty. For
                            // example, position 5 with "/sdcard/a.jpg" stores the drawable, and a
                            // rebind of position 5 with the same path reuses it as the
                            // placeholder.
                            drawableCache.put(position, resource);
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * 设置图片背景宽高
     *
     * @param imageView 图片对象
     * @param w         图片宽度
     * @param h         图片高度
     */
    public final void applyImageSize(ImageView imageView, int w, int h) {
        // The layout params are changed in place without a requestLayout call. This relies on the
        // caller setting them before the image is attached.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // 图片宽高比
        double imageRatio;
        // 背景显示因子
        double imageFactor;
        // 计算图片宽高比
        imageRatio = DataUtils.divide(w, h, 2);
        // 设置图片背景大小
        imageFactor = imageRatio > 1 ? 0.5 : 0.3;
        // Wide images (ratio over 1) may take half of the value returned by DensityUtils.b, and
        // other images only 0.3 of it, so tall and square images stay narrower.
        double imageWidthLimit = DensityUtils.b(imageView.getContext()) * imageFactor;
        // Images narrower than the limit keep their own size in pixels. For example, 1200 × 800
        // with a limit of 540 becomes 540 wide and 540 / 1.5 = 360 high, which keeps the ratio.
        if (imageWidthLimit < w) {
            w = (int) imageWidthLimit;
            h = (int) DataUtils.divide(imageWidthLimit, imageRatio, 2);
        }

        layoutParams.width = w;
        layoutParams.height = h;
    }

    @Override
    public void bindImageItem(RecyclerViewHolder holder, int position, MessageContentModel msg, boolean isSelf) {
        if (msg instanceof MessageImageModel) {
            loadAvatar(isSelf, holder.b(R.id.civ_chat_list_item_avatar));
            MessageImageModel msgModal = (MessageImageModel) msg;
            String imagePath = msgModal.getFilePath();
            // Unlike the video row, this row binds its send state even when the path is empty,
            // since that call sits outside this check.
            if (!TextUtils.isEmpty(imagePath)) {
                // 设置图片宽高并加载
                ImageView ivImage = holder.c(R.id.iv_chat_image);
                loadChatImage(position, ivImage, msgModal.getWidth(), msgModal.getHeight(), imagePath, false, isSelf);

                ivImage.setOnClickListener((View view) -> {
                    if (itemClickListener != null) {
                        itemClickListener.onImageClick(msgModal);
                    }
                });
            }
            bindSendStatus(holder, position, msgModal.getMsgStatus(), msgModal.getFilePath());
        }
        bindMessageTime(holder, msg, position);
    }

    /**
     * 加载用户头像
     *
     * @param isSelf     是否为自己发的消息
     * @param ivHeadIcon 头像
     */
    public final void loadAvatar(boolean isSelf, ImageView ivHeadIcon) {
        // 头像资源
        int defaultAvatar = R.drawable.message_default_avatar;
        // An empty URL at the end skips the request, so the view keeps whatever image it already
        // had, including one from a recycled row.
        String url = "";
        // The user's own avatar is used only while logged in and when an avatar string is present.
        if (isSelf) {
            // 使用自己的头像
            if (AppUserManager.getInstance().isLoggedIn() && AppUserManager.getInstance().getUserInfo().getAvatar() != null) {
                url = Utils.resolveUrl(AppUserManager.getInstance().getUserInfo().getAvatar());
            }
        } else {
            // For the other party, the app's own user info takes priority over the messaging SDK's
            // user info, which is used only when the first has no avatar.
            if (chatUserInfo != null && !chatUserInfo.getAvatar().isEmpty()) {
                // 使用聊天用户的头像
                url = Utils.resolveUrl(chatUserInfo.getAvatar());
            } else if (nimUserInfo != null && nimUserInfo.getAvatar() != null) {
                // 使用云信用户信息中的头像
                url = Utils.resolveUrl(nimUserInfo.getAvatar());
            }
        }
        // Both a missing source and a resolved empty string end here before any Glide call.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        GlideApp.with(ivHeadIcon.getContext())
                .load(url)
                .placeholder(defaultAvatar)
                .error(defaultAvatar)
                .into(ivHeadIcon);
    }

    /**
     * 消息时间显示
     *
     * @param holder 视图
     * @param msg 消息内容
     * @param position 位置
     */
    public final void bindMessageTime(RecyclerViewHolder holder, MessageContentModel msg, int position) {
        // The time label is hidden unless this row is the first one or comes more than 15 minutes
        // after the previous chat message.
        TextView tvMessageTime = holder.b(R.id.tv_chat_list_item_time);
        boolean isShowTime = false;

        if (msg == null) {
            // 消息为空，不展示时间
            tvMessageTime.setVisibility(View.GONE);
            return;
        }
        // The first row shows its time whenever the time is positive, because it has no earlier
        // message to compare against.
        if (position == 0 && msg.getMsgTime() > 0) {
            // 第一条数据,展示时间
            isShowTime = true;
        } else if (msg.getMsgTime() > 0 && messages != null && position - 1 >= 0 && position - 1 < messages.size() && messages.get(position - 1) instanceof MessageChatModel) {
            MessageChatModel prevMessage = messages.get(position - 1);
            if (prevMessage == null || prevMessage.getMessageBody() == null || prevMessage.getMessageBody().getMsgContent() == null) {
                // 前一条数据为空，不处理时间显示
                return;
            }
            // The previous message's time is read by parsing its raw JSON into a map, rather than
            // by building a typed model.
            Map<String, Object> msgContentMapper = JSONUtils.parseMap(prevMessage.getMessageBody().getMsgContent());
            // A msgTime that is missing, or parsed as any type other than Long, returns without
            // changing the label's visibility.
            if (!(msgContentMapper.get("msgTime") instanceof Long)) {
                // 前一条数据无时间信息，不处理时间显示
                return;
            }
            // 此条消息时间与上一条消息时间间隔较长,展示时间
            long prevMessageMsgTime = (Long) msgContentMapper.get("msgTime");
            // With a gap of 900 seconds or less the label is hidden, which groups messages sent
            // close together under one timestamp.
            isShowTime = isTimeGapLarge(msg.getMsgTime(), prevMessageMsgTime);
        }
        if (isShowTime) {
            tvMessageTime.setVisibility(View.VISIBLE);
            tvMessageTime.setText(TimeUtils.formatSmartDateTime(msg.getMsgTime()));
        } else {
            tvMessageTime.setVisibility(View.GONE);
        }
    }

    public final boolean isTimeGapLarge(long time1, long time2) {
        // The difference comes from TimeUtils.secondsBetween. A gap of exactly 900 seconds does
        // not count as large; 901 does.
        long seconds = TimeUtils.secondsBetween(time1, time2);
        // 时间差大于15分钟 return true, else return false
        return seconds > 15 * 60;
    }

    /**
     * 更新语音播放动画
     *
     * @param ivPlayAudio 当前动画
     * @param update      是否是播放动画
     * @param self        是否是自己发的消息
     */
    public final void updateAudioAnimation(LottieAnimationView ivPlayAudio, boolean update, boolean self) {
        // Stopping cancels the Lottie animation and puts back the static icon for that side, so a
        // stopped row matches an idle one.
        if (!update) {
            ivPlayAudio.cancelAnimation();
            ivPlayAudio.setImageResource(self ? R.drawable.message_chat_audio_right : R.drawable.message_chat_audio_left);
            return;
        }
        // Each side has its own asset folder and JSON animation, and the images folder must be set
        // before the animation so its image assets resolve.
        if (self) {
            ivPlayAudio.setImageAssetsFolder("animals/audioRight/images");
            ivPlayAudio.setAnimation("animals/audioRight/audio_play_right.json");
        } else {
            ivPlayAudio.setImageAssetsFolder("animals/audioLeft/images");
            ivPlayAudio.setAnimation("animals/audioLeft/audio_play_left.json");
        }
        // 无限循环
        ivPlayAudio.setRepeatCount(LottieDrawable.INFINITE);
        // The animation repeats until updateAudioAnimation is called with false from a stop,
        // interrupt or completion.
        ivPlayAudio.playAnimation();
    }

    /**
     * 更新单条消息
     *
     * @param message  消息
     * @param position 消息所在位置
     */
    public void updateMessage(MessageChatModel message, int position) {
        // A position at or past the item count is ignored instead of throwing from set. A null
        // message is also ignored.
        if (message == null || position >= getItemCount()) {
            return;
        }
        // The stored entry is replaced and a full rebind of that row is requested, with no
        // payload.
        messages.set(position, message);
        notifyItemChanged(position);
    }

    /**
     * 消息发送的状态
     *
     * @param holder    视图缓存
     * @param position  消息位置
     * @param status    消息状态
     * @param mediaPath 文件地址
     */
    public final void bindSendStatus(RecyclerViewHolder holder, int position, int status, String mediaPath) {
        // 消息发送状态
        View sendingStatus = holder.b(R.id.progress_chat_sending);
        ImageView failedStatus = holder.b(R.id.iv_chat_send_fail);
        // Layouts without these views, such as tip rows, simply skip them. Status 2 shows the
        // progress view and status 3 shows the failure icon.
        if (sendingStatus != null) {
            // 发送中状态展示
            sendingStatus.setVisibility(status == 2 ? View.VISIBLE : View.INVISIBLE);
        }
        if (failedStatus != null) {
            // 发送失败状态展示
            failedStatus.setVisibility(status == 3 ? View.VISIBLE : View.INVISIBLE);
            // 发送失败重新发送事件
            failedStatus.setOnClickListener((View view) -> {
                // The list is read again when tapped, so the listener receives the current model
                // at that position, along with the media path captured when the row was bound.
                if (itemClickListener != null && position < messages.size() && messages.get(position) instanceof MessageChatModel) {
                    itemClickListener.onSendFailClick(position, messages.get(position), mediaPath);
                }
            });
        }
    }

    /**
     * 设置文本中链接的处理
     *
     * @param tvMessage 消息内容
     */
    public final void enableLinks(TextView tvMessage) {
        //设置链接文字颜色
        tvMessage.setLinkTextColor(ResUtils.b(R.color.message_color_url));
        //设置链接文字点击事件
        AutoLinKTextViewUtil.a().a(tvMessage, false, (context, url) -> {
            // Empty or null links are ignored, so only a real URL reaches the router.
            if (context == null || url == null || TextUtils.isEmpty(url)) {
                return;
            }
            // Every followed link gets isHiddenNavigation set to true, added by RouterMapping
            // before navigation.
            Map<String, Object> map = new HashMap<>();
            map.put("isHiddenNavigation", true);
            RouterUtils.builder().navigate(context, RouterMapping.getInstance().appendParams(url, map));
        });
    }

    /**
     * 构建image URL
     *
     * @param url     图片地址
     * @param isVideo 是否为视频首帧
     * @return 构建图片拼接地址
     */
    public final String buildThumbnailUrl(String url, boolean isVideo) {
        // Null or empty input is returned unchanged, so callers never see an appended query on an
        // empty URL.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Only "http" URLs get a processing query: a first-frame snapshot for videos, or a resize
        // to fit 400 × 400 for images. Local paths are returned as they are.
        return url.startsWith("http") ? url + (isVideo ? "?x-oss-process=video/snapshot,t_0,f_jpg,w_400,h_0,ar_auto" : "?x-oss-process=image/resize,m_mfit,h_400,w_400") : url;
    }

    /**
     * 消息内容点击事件监听
     */
    public interface OnMessageItemClickListener {

        /**
         * 图片消息点击事件
         *
         * @param imageModal 图片消息内容
         */
        void onImageClick(MessageImageModel imageModal);

        /**
         * 视频消息点击事件
         *
         * @param videoModal 视频消息内容
         */
        void onVideoClick(MessageVideoModel videoModal);

        /**
         * 一口价商品消息点击事件
         *
         * @param position          点击位置
         * @param fixedPriceMessage 消息内容
         */
        void onFixedPriceClick(int position, MessageFixedPriceModel fixedPriceMessage);

        /**
         * 拍卖商品消息点击事件
         *
         * @param position     点击位置
         * @param auctionModel 消息内容
         */
        void onAuctionClick(int position, MessageAuctionModel auctionModel);

        /**
         * 消息发送失败重试点击事件
         *
         * @param position     点击位置
         * @param msg          消息实体
         * @param mediaPath    文件地址
         */
        void onSendFailClick(int position, MessageChatModel msg, String mediaPath);

        /**
         * 消息状态改变监听
         *
         * @param position  消息位置
         * @param msg       消息实体
         * @param newStatus 当前改变后的消息状态
         */
        void onMessageStatusChanged(int position, MessageChatModel msg, int newStatus);
    }
}
