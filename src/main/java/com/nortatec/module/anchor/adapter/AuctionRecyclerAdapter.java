/*
 * Binds AuctionBean items to cards with a title, a price line built from the starting price and
 * bid increment, the current price, and a cover image loaded with Glide.
 */
package com.nortatec.module.anchor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nortatec.lib.live.bean.shopping.AuctionBean;
import com.nortatec.module.anchor.R;
import com.lib.base.utils.ImageUtils;
import com.xuexiang.xui.utils.ViewCropUtils;

import java.util.List;

public class AuctionRecyclerAdapter extends BaseQuickAdapter<AuctionBean, BaseViewHolder> {

    public AuctionRecyclerAdapter(Context context, @Nullable List<AuctionBean> data) {
        super(R.layout.layout_anchor_auction_recycler_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, AuctionBean item) {
        helper.setText(R.id.auction_title_tv, item.getName());
        // Null or empty prices show as 0. Example: an empty start price and an increment of 10
        // fill the tip string with 0 and 10.
        String start_price = item.getStart_price();
        if (TextUtils.isEmpty(start_price)) {
            start_price = "0";
        }
        String increment = item.getBid_increment();
        if (TextUtils.isEmpty(increment)) {
            increment = "0";
        }
        // The two values fill the live_auction_price_tips format arguments in order: start price,
        // then increment.
        helper.setText(R.id.price_info_tv, mContext.getString(R.string.live_auction_price_tips, start_price, increment));

        // Same fallback as above, so the price view shows 0 instead of staying blank.
        String current_price = item.getCurrent_price();
        if (TextUtils.isEmpty(current_price)) {
            current_price = "0";
        }

        helper.setText(R.id.price_tv, current_price);


        ImageView coverImg = helper.getView(R.id.auction_cover_iv);
        String coverUrl = ImageUtils.getImageUrl(item.getCover());

        ViewCropUtils.b(coverImg,8);
        // Glide.with(mContext) ties the image load to that context's lifecycle.
        Glide.with(mContext)
                .load(coverUrl)
                .into(coverImg);
    }
}
