/*
 * Binds auction entries into a single-layout BaseQuickAdapter list. Each row shows the name, a
 * start-price and increment line built from a string resource, the current price and a cover
 * loaded through Glide, and exposes the offer button as a child click.
 */
package com.nortatec.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nortatec.lib.live.bean.shopping.AuctionBean;
import com.nortatec.module.home.R;
import com.lib.base.utils.ImageUtils;
import com.xuexiang.xui.utils.ViewCropUtils;

import java.util.List;

/**
 * @desc 竞拍列表适配器
 */
public class AuctionRecyclerAdapter extends BaseQuickAdapter<AuctionBean, BaseViewHolder> {

    public AuctionRecyclerAdapter(Context context, @Nullable List<AuctionBean> data) {
        super(R.layout.layout_auction_recycler_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, AuctionBean item) {
        helper.setText(R.id.auction_title_tv, item.getName());

        // Empty or null price fields fall back to "0", so an item with no start price but an
        // increment of "5" is formatted with the arguments "0" and "5".
        String start_price = TextUtils.isEmpty(item.getStart_price()) ? "0" : item.getStart_price();
        String bid_increment = TextUtils.isEmpty(item.getBid_increment()) ? "0" : item.getBid_increment();
        helper.setText(R.id.price_info_tv, mContext.getString(R.string.live_auction_price_tips, start_price,
                bid_increment));

        String current_price = TextUtils.isEmpty(item.getCurrent_price()) ? "0" : item.getCurrent_price();
        helper.setText(R.id.price_tv, current_price);

        ImageView coverIv = helper.getView(R.id.auction_cover_iv);
        String cover = ImageUtils.getImageUrl(item.getCover());
        ViewCropUtils.b(coverIv, 8);
        Glide.with(mContext)
                .load(cover).into(coverIv);

        // Registering the offer button here sends its taps to the adapter's item-child click
        // listener with this row's position, separate from the row click.
        helper.addOnClickListener(R.id.offer_price_tv);
    }
}
