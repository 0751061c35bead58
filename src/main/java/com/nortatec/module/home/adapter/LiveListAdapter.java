/*
 * Builds the home live list as a multi-type grid. LiveListMultiTypeDelegate supplies both the
 * layout and the view holder class for each view type in onCreateDefViewHolder, and convert then
 * dispatches on that holder class to a binder. Live, preview and playback cards share the room
 * name, location, title and avatar binding but differ in cover choice, viewer count and
 * animations. getSpanSize, registered on the adapter itself, decides how many grid columns each
 * row takes.
 */
package com.nortatec.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nortatec.lib.live.util.LiveUtils;
import com.nortatec.module.home.R;
import com.nortatec.module.home.adapter.delegate.LiveListMultiTypeDelegate;
import com.nortatec.module.home.adapter.viewholder.EmptyViewHolder;
import com.nortatec.module.home.adapter.viewholder.ErrorViewHolder;
import com.nortatec.module.home.adapter.viewholder.LiveBackViewHolder;
import com.nortatec.module.home.adapter.viewholder.LivePreViewHolder;
import com.nortatec.module.home.adapter.viewholder.LiveTitleViewHolder;
import com.nortatec.module.home.adapter.viewholder.LivingViewHolder;
import com.nortatec.module.home.adapter.viewholder.NoFocusViewHolder;
import com.nortatec.module.home.adapter.viewholder.NoLoginViewHolder;
import com.nortatec.module.home.bean.LiveListBean;
import com.lib.base.utils.ImageUtils;
import com.xuexiang.xui.utils.ViewCropUtils;

import java.util.List;

/**
 * @desc Live列表适配器
 */
public class LiveListAdapter extends BaseQuickAdapter<LiveListBean, BaseViewHolder> implements BaseQuickAdapter.SpanSizeLookup {

    //Item布局类型的代理类
    public LiveListMultiTypeDelegate<LiveListBean, BaseViewHolder> multiTypeDelegate = null;

    /**
     * The data-only super constructor sets no default layout, so every row's layout must come from
     * the delegate set here; setSpanSizeLookup(this) lets getSpanSize take effect when the list
     * uses a GridLayoutManager.
     */
    public LiveListAdapter(Context context, @Nullable List<LiveListBean> data) {
        super(data);
        multiTypeDelegate = new LiveListMultiTypeDelegate<>();
        setMultiTypeDelegate(multiTypeDelegate);
        setSpanSizeLookup(this);
    }

    @Override
    public void convert(final BaseViewHolder holder, LiveListBean item) {
        // Dispatch keys on the holder's runtime class, fixed by the delegate when the holder was
        // created, not on fields of the item.
        if (holder instanceof LivingViewHolder) {
            //正在直播
            bindLiving((LivingViewHolder) holder, item, holder.getAdapterPosition());
        } else if (holder instanceof LivePreViewHolder) {
            //预告
            bindPreview((LivePreViewHolder) holder, item);
        } else if (holder instanceof LiveBackViewHolder) {
            //回播
            bindPlayback((LiveBackViewHolder) holder, item);
        } else if (holder instanceof LiveTitleViewHolder) {
            //标题
            bindTitle((LiveTitleViewHolder) holder, item);
        } else if (holder instanceof NoFocusViewHolder) {
            //未关注
            bindNoFocus((NoFocusViewHolder) holder, item);
        } else if (holder instanceof NoLoginViewHolder) {
            //未登录
            bindNoLogin((NoLoginViewHolder) holder, item);
        } else if (holder instanceof EmptyViewHolder) {
            //为空
            bindEmpty((EmptyViewHolder) holder, item);
        } else if (holder instanceof ErrorViewHolder) {
            //出错
            bindError((ErrorViewHolder) holder, item);
        } else {
            //未知定义
            bindUnknownType(holder, item);
        }

    }

    /**
     * 未知定义
     *
     * @param holder ViewHolder
     * @param item   LiveListBean
     */
    public final void bindUnknownType(BaseViewHolder holder, LiveListBean item) {
        // Holders of a class not matched in convert fall through to here and only get a fixed
        // label.
        holder.setText(R.id.live_default_type_tv, "未知的类型");
    }

    /**
     * 为空
     *
     * @param holder ViewHolder
     * @param item   LiveListBean
     */
    public final void bindEmpty(BaseViewHolder holder, LiveListBean item) {
    }

    /**
     * 出错
     *
     * @param holder ViewHolder
     * @param item   LiveListBean
     */
    public final void bindError(BaseViewHolder holder, LiveListBean item) {
    }

    /**
     * 未关注
     *
     * @param holder ViewHolder
     * @param item   LiveListBean
     */
    public final void bindNoFocus(BaseViewHolder holder, LiveListBean item) {
    }

    /**
     * 未登录
     *
     * @param holder ViewHolder
     * @param item   LiveListBean
     */
    public final void bindNoLogin(BaseViewHolder holder, LiveListBean item) {
    }

    /**
     * 直播状态 - 正在直播
     *
     * @param holder ViewHolder
     * @param item   LiveListBean
     * @param pos    列表位置
     */
    public final void bindLiving(LivingViewHolder holder, LiveListBean item, int pos) {
        ViewCropUtils.b(holder.itemView, 8);
        holder.setText(R.id.live_room_name_tv, item.getRoom_name());
        holder.setText(R.id.live_location_tv, item.getRoom_district());
        holder.setText(R.id.live_title_tv, item.getTitle());

        // The viewer count is formatted by LiveUtils before it goes into the string resource;
        // playback cards show the same text, and preview cards show none.
        String joinCount = LiveUtils.formatCountDecimal(item.getJoin_count());
        holder.setText(R.id.live_look_numbers_tv, mContext.getString(R.string.live_look_number_list, joinCount));
        //封面
        ImageView liveCoverIv = holder.getView(R.id.live_cover_iv);
        // Living cards use the first cover, while preview and playback cards use
        // getPreferredCover, which favours the second.
        String livingCoverUrl = ImageUtils.getImageUrl(getFirstCover(item.getCovers()));
        loadImage(livingCoverUrl, liveCoverIv);

        //主播头像
        ImageView roomLogoIv = holder.getView(R.id.live_room_logo_iv);
        String livingRoomIcon = ImageUtils.getImageUrl(item.getRoom_avatar());
        loadCircleAvatar(livingRoomIcon, roomLogoIv);

        LottieAnimationView finger = holder.getView(R.id.living_lottie);
        // The animation is configured only when it is not already running, so rebinding a recycled
        // holder whose animation is playing does not restart it.
        if (!finger.isAnimating()) {
            finger.setAnimation(R.raw.live_living_anim);
            finger.setRepeatCount(LottieDrawable.INFINITE);
            finger.playAnimation();
        }

        LottieAnimationView likesLottie = holder.getView(R.id.live_likes_lottie);
        if (!likesLottie.isAnimating()) {
            likesLottie.setAnimation(R.raw.live_list_like_anim);
            // The parity of the adapter position alternates the image folder: position 4 uses
            // images_likes, position 3 uses images_like, and -1 (no position) also lands in the
            // else branch. Because this block is skipped while the animation plays, a recycled
            // holder keeps the folder chosen at its earlier position.
            if (pos % 2 == 0) {
                likesLottie.setImageAssetsFolder("animations/images_likes/");
            } else {
                likesLottie.setImageAssetsFolder("animations/images_like/");
            }
            likesLottie.setRepeatCount(LottieDrawable.INFINITE);
            likesLottie.playAnimation();
        }

        // Each card type registers its own root layout as the child-click target, so the listener
        // can tell living, preview and playback taps apart by view id.
        holder.addOnClickListener(R.id.live_living_root_layout);
    }

    /**
     * 立即加载圆形图片
     *
     * @param imgUrl    图片URL
     * @param imageView ImageView
     */
    public final void loadCircleAvatar(String imgUrl, ImageView imageView) {
        // Placeholder and error share the default circle avatar, so a slow or failed load still
        // shows the same default image.
        ViewCropUtils.a(imageView);
        Glide.with(mContext).
                load(imgUrl)
                .placeholder(R.drawable.live_default_circle_avatar_logo)
                .error(R.drawable.live_default_circle_avatar_logo)
                .into(imageView);
    }

    /**
     * 直播状态 - 预告
     *
     * @param holder ViewHolder
     * @param item   LiveListBean
     */
    public final void bindPreview(LivePreViewHolder holder, LiveListBean item) {
        ViewCropUtils.b(holder.itemView, 8);

        holder.setText(R.id.live_room_name_tv, item.getRoom_name());
        holder.setText(R.id.live_location_tv, item.getRoom_district());
        holder.setText(R.id.live_title_tv, item.getTitle());

        //封面
        ImageView liveCoverIv = holder.getView(R.id.live_cover_iv);
        // Preview cards show no viewer count and no Lottie animations, only the text, the cover
        // and the avatar.
        String previewCoverUrl = ImageUtils.getImageUrl(getPreferredCover(item.getCovers()));
        loadImage(previewCoverUrl, liveCoverIv);

        //主播头像
        ImageView roomLogoIv = holder.getView(R.id.live_room_logo_iv);
        String livingRoomIcon = ImageUtils.getImageUrl(item.getRoom_avatar());
        loadCircleAvatar(livingRoomIcon, roomLogoIv);

        holder.addOnClickListener(R.id.live_preview_root_layout);

    }

    /**
     * 获取封面URL地址, 优先取第二个
     *
     * @param covers 封面URL集合
     * @return String 封面URL
     */
    public final String getPreferredCover(String[] covers) {
        // Examples: {"a","b","c"} gives "b", {"a"} gives "a", and a null or empty array gives
        // null.
        if (covers != null) {
            if (covers.length >= 2) {
                return covers[1];
            }
            if (covers.length >= 1) {
                return covers[0];
            }
        }
        return null;
    }

    /**
     * 获取首个封面
     *
     * @param covers 封面列表
     * @return String
     */
    public final String getFirstCover(String[] covers) {
        if (covers != null && covers.length >= 1) {
            return covers[0];
        }
        return null;
    }

    /**
     * 直播状态 - 回播
     *
     * @param holder ViewHolder
     * @param item   LiveListBean
     */
    public final void bindPlayback(LiveBackViewHolder holder, LiveListBean item) {
        ViewCropUtils.b(holder.itemView, 8);

        holder.setText(R.id.live_room_name_tv, item.getRoom_name());
        holder.setText(R.id.live_location_tv, item.getRoom_district());
        holder.setText(R.id.live_title_tv, item.getTitle());

        String joinCount = LiveUtils.formatCountDecimal(item.getJoin_count());
        holder.setText(R.id.live_look_numbers_tv, mContext.getString(R.string.live_look_number_list, joinCount));

        //封面
        ImageView liveCoverIv = holder.getView(R.id.live_cover_iv);
        String playbackCoverUrl = ImageUtils.getImageUrl(getPreferredCover(item.getCovers()));
        loadImage(playbackCoverUrl, liveCoverIv);

        //主播头像
        ImageView roomLogoIv = holder.getView(R.id.live_room_logo_iv);
        String livingRoomIcon = ImageUtils.getImageUrl(item.getRoom_avatar());
        loadCircleAvatar(livingRoomIcon, roomLogoIv);

        holder.addOnClickListener(R.id.live_playback_root_layout);
    }

    /**
     * 直播状态 - 标题
     *
     * @param holder ViewHolder
     * @param item   LiveListBean
     */
    public final void bindTitle(LiveTitleViewHolder holder, LiveListBean item) {
        holder.setText(R.id.live_title_tv, item.getTitle());
    }

    public final void loadImage(String imgUrl, ImageView imageView) {
        // Unlike loadCircleAvatar, covers load with no placeholder or error drawable.
        Glide.with(mContext)
                .load(imgUrl)
                .into(imageView);
    }

    @Override
    public int getSpanSize(GridLayoutManager layoutManager, int position) {
        // A position without an item takes the full span count, for example both columns of a
        // 2-span grid. View types 1 and 2 take one column, and every other type takes a fixed 2,
        // which fills the row only when the span count is 2.
        LiveListBean bean = getItem(position);
        if (bean == null) {
            return layoutManager.getSpanCount();
        }
        int spanSize = 2;
        if (getDefItemViewType(position) == 2) {
            spanSize = 1;
        } else if (getDefItemViewType(position) == 1) {
            spanSize = 1;
        }
        return spanSize;
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The delegate maps viewType first to a layout id for inflation and then to a holder
        // subclass wrapping that view, so both lookups must cover the same set of view types.
        final View itemView = getItemView(multiTypeDelegate.getLayoutId(viewType), parent);
        return multiTypeDelegate.createViewHolder(viewType, itemView);
    }

}
