/*
 * Grid adapter for a category listing that holds goods, live rooms and shops in one list and picks
 * layout, binding and span width from each item's runtime class. getItemViewType maps the bean
 * class to a type constant, and b turns that type into a layout. a casts the item and dispatches
 * to bindGoods, bindLive or bindShop. getSpanSize, provided through
 * BaseRecyclerAdapter.SpanSizeLookup, gives goods one grid cell, while live rooms, shops and
 * positions at or past a.size() fill a whole row. listType, fixed at construction, only selects
 * the empty-state text and image.
 */
package com.nortatec.module.classify.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.Glide;
import com.nortatec.module.classify.R;
import com.nortatec.module.classify.bean.GoodsInfoBean;
import com.nortatec.module.classify.bean.LiveInfoBean;
import com.nortatec.module.classify.bean.ShopInfoBean;
import com.lib.base.base.BaseActivity;
import com.lib.base.glide.GlideApp;
import com.lib.base.log.LogUtils;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterMapping;
import com.lib.base.router.RouterUtils;
import com.lib.base.utils.ImageUtils;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.ViewCropUtils;
import com.xuexiang.xui.widget.DrawableTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类列表适配器
 */
public class ClassifyListAdapter<T> extends BaseRecyclerAdapter<T> implements BaseRecyclerAdapter.SpanSizeLookup {

    /**
     * getItemViewType returns these for the three bean classes, and both b and a switch on them.
     * Any other item gets the base class's type, which b maps to the goods layout and a leaves
     * unbound.
     */
    protected static final int TYPE_GOODS = 1;

    protected static final int TYPE_LIVE = 2;

    private static final int TYPE_SHOP = 3;

    public Context context;

    /**
     * Only selects empty-state resources: values 1 to 4 each pick their own string and drawable,
     * and any other value keeps the generic no-data text and default empty image.
     */
    public int listType;

    @Override
    public boolean g() {
        return true;
    }

    @Override
    public String b() {
        int empty_id = R.string.no_data;
        switch (listType) {
            case 1:
                empty_id = R.string.classify_empty_live;
                break;
            case 2:
                empty_id = R.string.classify_empty_auction;
                break;
            case 3:
                empty_id = R.string.classify_empty_fprice;
                break;
            case 4:
                empty_id = R.string.classify_empty_shop;
                break;
            default:
                break;
        }

        return ResUtils.g(empty_id);
    }

    @Override
    public String d() {
        // Only a BaseActivity can report lost connectivity; any other context, or a connected
        // activity, gets the generic data-error text.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (!activity.isNetworkConnected()) {
                return ResUtils.g(R.string.no_network);
            }
        }

        return ResUtils.g(R.string.error_data);
    }

    @Override
    public Drawable a() {
        // Uses the same listType cases as b() so the empty image matches its message; for example,
        // listType 2 pairs the auction string with the auction drawable.
        int id = R.drawable.default_status_empty;
        switch (listType) {
            case 1:
                id = R.drawable.classify_empty_live;
                break;
            case 2:
                id = R.drawable.classify_empty_auction;
                break;
            case 3:
                id = R.drawable.classify_empty_fprice;
                break;
            case 4:
                id = R.drawable.classify_empty_shop;
                break;
            default:
                break;
        }

        return ResUtils.e(id);
    }

    @Override
    public Drawable c() {
        return ResUtils.e(R.drawable.default_status_error);
    }

    public ClassifyListAdapter(Context context, int type) {
        this.context = context;
        this.listType = type;
        this.a(this);
    }

    @Override
    public int getItemViewType(int position) {
        // A position at or past a.size(), or an item of another class, falls back to the base
        // type.
        if (position < a.size()) {
            T data = a.get(position);
            if (data instanceof GoodsInfoBean) {
                return TYPE_GOODS;
            } else if (data instanceof LiveInfoBean) {
                return TYPE_LIVE;
            } else if (data instanceof ShopInfoBean) {
                return TYPE_SHOP;
            } else {
                return super.getItemViewType(position);
            }
        } else {
            return super.getItemViewType(position);
        }

    }


    @Override
    public int b(int viewType) {
        int layoutId;
        switch (viewType) {
            case TYPE_LIVE:
                layoutId = R.layout.layout_list_item_live;
                break;
            case TYPE_SHOP:
                layoutId = R.layout.layout_list_item_shop;
                break;
            case TYPE_GOODS:
                layoutId = R.layout.layout_list_item_goods;
                break;
            default:
                layoutId = R.layout.layout_list_item_goods;
                break;
        }
        return layoutId;
    }

    @Override
    public void a(@NonNull RecyclerViewHolder holder, int position, T item) {
        // The type is recomputed from the position, so each cast matches the item only because
        // getItemViewType reads the same element. Unmatched types bind nothing.
        switch (getItemViewType(position)) {
            case TYPE_GOODS:
                bindGoods(holder, position, (GoodsInfoBean) item);
                break;
            case TYPE_LIVE:
                bindLive(holder, position, (LiveInfoBean) item);
                break;
            case TYPE_SHOP:
                bindShop(holder, position, (ShopInfoBean) item);
                break;
            default:
                break;
        }
    }

    public final void bindGoods(@NonNull RecyclerViewHolder holder, int position, GoodsInfoBean goods) {

        // Types 2 and 102 take the auction branch and 1 and 101 the fixed-price branch; any other
        // type leaves visibility unchanged and shows an empty price.
        boolean isAuction = (goods.getType() == 2 || goods.getType() == 102);
        boolean isFixedPrice = (goods.getType() == 1 || goods.getType() == 101);

        ViewCropUtils.b(holder.itemView, 6);
        holder.a(R.id.tv_list_item_title, goods.getName());

        ImageView goodsCover = holder.b(R.id.iv_list_item);
        LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams) goodsCover.getLayoutParams();
        // The cover side is half of DensityUtils.b(context) minus DensityUtils.a(32). If these
        // return 1080 and 96, the side is (1080 - 96) / 2 = 492.
        int itemPadding = DensityUtils.b(goodsCover.getContext()) - DensityUtils.a(32.0F);
        int coverWidth = itemPadding / 2;
        coverParams.width = coverWidth;
        coverParams.height = coverWidth;
        GlideApp.with(goodsCover.getContext())
                .load(goods.getCover())
                .error(R.drawable.default_square_icon)
                .placeholder(R.drawable.default_square_icon)
                .into(goodsCover);

        TextView priceTag = holder.b(R.id.tv_list_item_price_tag);
        DrawableTextView auctionText = holder.b(R.id.tv_list_item_auction);
        TextView fpriceText = holder.b(R.id.tv_list_item_fprice);
        String goodPrice = "";
        if (isAuction) {
            priceTag.setVisibility(View.VISIBLE);
            auctionText.setVisibility(View.VISIBLE);
            fpriceText.setVisibility(View.GONE);
            // Status 11 shows the start price, 12 the current price when usable and 13 the end
            // price; any other status leaves the price empty.
            switch (goods.getStatus()) {
                case 11:
                    priceTag.setText("\u8d77\u62cd\u4ef7");
                    goodPrice = goods.getStart_price();
                    break;
                case 12:
                    priceTag.setText("\u5f53\u524d\u4ef7");
                    goodPrice = goods.getStart_price();
                    // Falls back to the start price when the current price is null, not above zero
                    // or unparseable: "0" or "abc" keep the start price, while "15.5" replaces it.
                    try {
                        if (goods.getCurrent_price() != null && Double.parseDouble(goods.getCurrent_price()) > 0) {
                            goodPrice = goods.getCurrent_price();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 13:
                    priceTag.setText("\u6210\u4ea4\u4ef7");
                    goodPrice = goods.getEnd_price();
                    break;
                default:
                    break;
            }
        } else if (isFixedPrice) {
            goodPrice = goods.getPrice();
            priceTag.setVisibility(View.GONE);
            auctionText.setVisibility(View.GONE);
            fpriceText.setVisibility(View.VISIBLE);
        }

        holder.a(R.id.tv_list_item_price, goodPrice);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Even positions get 12 on the left and 4 on the right, and odd ones the reverse. This
        // gives the two one-cell columns a wider outer edge than the gap between them.
        if (position % 2 == 0) {
            params.leftMargin = DensityUtils.a(12.0F);
            params.rightMargin = DensityUtils.a(4.0F);
        } else {
            params.leftMargin = DensityUtils.a(4.0F);
            params.rightMargin = DensityUtils.a(12.0F);
        }
    }

    public final void bindLive(@NonNull RecyclerViewHolder holder, int position, LiveInfoBean live) {
        ViewCropUtils.b(holder.itemView, 6);
        holder.a(R.id.classify_live_room_name_tv, live.getRoom_name());
        holder.a(R.id.classify_live_location_tv, live.getRoom_district());
        holder.a(R.id.classify_live_title_tv, live.getTitle());
        holder.a(R.id.classify_live_look_numbers_tv, holder.itemView.getContext().getResources().getString(R.string.classify_live_list_look_number, live.getJoin_count()));
        ImageView cover = holder.b(R.id.classify_live_cover_iv);
        // Only the first cover is used; for a null or empty list, the null from firstCover is
        // still passed to ImageUtils.getImageUrl. This load sets no placeholder or error image.
        String path = ImageUtils.getImageUrl(firstCover(live.getCovers()));
        Glide.with(cover.getContext())
                .load(path)
                .into(cover);

        ImageView userAvatar = holder.b(R.id.classify_live_room_logo_iv);
        ViewCropUtils.a(userAvatar);
        String avatarUrl = ImageUtils.getImageUrl(live.getRoom_avatar());
        Glide.with(userAvatar.getContext())
                .load(avatarUrl)
                .placeholder(R.drawable.classify_default_circle_avatar_logo)
                .error(R.drawable.classify_default_circle_avatar_logo)
                .into(userAvatar);

        LottieAnimationView livingImg = holder.b(R.id.classify_living_lottie);
        // Setup is guarded by isAnimating(), so rebinding a holder for which it returns true leaves the
        // animation untouched.
        if (!livingImg.isAnimating()){
            livingImg.setAnimation(R.raw.live_living_anim);
            livingImg.setRepeatCount(LottieDrawable.INFINITE);
            livingImg.playAnimation();
        }

        LottieAnimationView likeImg = holder.b(R.id.classify_live_likes_lottie);
        if (!likeImg.isAnimating()){
            likeImg.setAnimation(R.raw.live_list_like_anim);
            // Even and odd positions read the like animation's images from different asset
            // folders. Because this runs only when not animating, a rebound holder that is still
            // playing keeps its earlier folder.
            if (position % 2 == 0) {
                likeImg.setImageAssetsFolder("animations/images_likes/");
            } else {
                likeImg.setImageAssetsFolder("animations/images_like/");
            }
            likeImg.setRepeatCount(LottieDrawable.INFINITE);
            likeImg.playAnimation();
        }


    }

    /**
     * Fills a full-row shop card and, when the shop has goods, a nested three-column grid of at
     * most three of them whose taps open the shop goods page.
     */
    public final void bindShop(@NonNull RecyclerViewHolder holder, int position, ShopInfoBean shop) {

        ViewCropUtils.b(holder.b(R.id.cl_shop_top), 6);

        holder.a(R.id.tv_shop_name, shop.getName());
        Resources resources = holder.itemView.getContext().getResources();
        holder.a(R.id.tv_shop_follow, resources.getString(R.string.classify_shop_follow, shop.getFollow_count()));
        TextView shopDesc = holder.b(R.id.tv_shop_desc);
        if (shop.getDetail().isEmpty()) {
            shopDesc.setVisibility(View.GONE);
        } else {
            shopDesc.setVisibility(View.VISIBLE);
            shopDesc.setText(shop.getDetail());
        }

        ImageView shopAvatar = holder.b(R.id.civ_shop_avatar);
        LogUtils.logError(shop.getAvatar());
        GlideApp.with(shopAvatar.getContext())
                .load(shop.getAvatar())
                .error(R.drawable.default_square_icon)
                .placeholder(R.drawable.default_square_icon)
                .into(shopAvatar);

        RecyclerView goodsRecycler = holder.b(R.id.rv_shop);
        // A null or empty list hides the grid. Otherwise a new adapter and layout manager are set
        // on every bind, replacing those of a recycled holder.
        if (shop.getGoods_info() != null && shop.getGoods_info().size() > 0) {
            goodsRecycler.setVisibility(View.VISIBLE);
            ClassifyShopGoodsAdapter goodsAdapter = new ClassifyShopGoodsAdapter();
            // The route is shopGoodsUrl with the tapped item's type and goods_id appended as
            // parameters.
            goodsAdapter.a((itemView, item, position1) -> {
                Map<String, Object> params = new HashMap<>();
                params.put("type", item.getType());
                params.put("gid", item.getGoods_id());
                RouterUtils.builder().open(goodsRecycler.getContext(),
                        RouterMapping.getInstance().appendParams(RouterConfig.Html.shopGoodsUrl, params));
            });
            goodsRecycler.setLayoutManager(new GridLayoutManager(goodsRecycler.getContext(), 3));
            goodsRecycler.setAdapter(goodsAdapter);
            List<GoodsInfoBean> goodsList = shop.getGoods_info();
            // subList gives a view of the shop's own list, not a copy; the cap of three matches
            // the grid's three spans.
            if (goodsList.size() > 3) {
                goodsList = goodsList.subList(0, 3);
            }
            goodsAdapter.b(goodsList);
        } else {
            goodsRecycler.setVisibility(View.GONE);
        }
    }

    public final String firstCover(List<String> covers) {
        if (covers != null && covers.size() >= 1) {
            return covers.get(0);
        }
        return null;
    }

    @Override
    public int getSpanSize(GridLayoutManager layoutManager, int position) {
        // Positions at or past a.size() and live and shop items span the full row; everything else
        // takes one cell, so with a span count of 2 the goods pair up.
        if (position >= a.size()) {
            return layoutManager.getSpanCount();
        } else {
            if (!(a.get(position) instanceof LiveInfoBean) && !(a.get(position) instanceof ShopInfoBean)) {
                return 1;
            } else {
                return layoutManager.getSpanCount();
            }
        }
    }
}
