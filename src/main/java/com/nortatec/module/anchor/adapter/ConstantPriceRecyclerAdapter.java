/*
 * Binds ConstantPriceBean items to fixed-price product cards showing a name, a price and a cover
 * image loaded with Glide.
 */
package com.nortatec.module.anchor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nortatec.lib.live.bean.shopping.ConstantPriceBean;
import com.nortatec.module.anchor.R;
import com.lib.base.utils.ImageUtils;
import com.xuexiang.xui.utils.ViewCropUtils;

import java.util.List;

public class ConstantPriceRecyclerAdapter extends BaseQuickAdapter<ConstantPriceBean, BaseViewHolder> {

    public ConstantPriceRecyclerAdapter(Context context, @Nullable List<ConstantPriceBean> data) {
        super(R.layout.layout_anchor_constant_price_recycler_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ConstantPriceBean item) {
        helper.setText(R.id.constant_price_title_tv, item.getName());
        // A null or empty price shows as 0 rather than leaving the text blank.
        String priceInfo = item.getPrice();
        if (TextUtils.isEmpty(priceInfo)) {
            priceInfo = "0";
        }

        helper.setText(R.id.price_tv, priceInfo);


        ImageView coverImg = helper.getView(R.id.constant_price_cover_iv);
        // The cover path goes through ImageUtils.getImageUrl before Glide loads it into the card.
        String coverUrl = ImageUtils.getImageUrl(item.getCover());

        ViewCropUtils.b(coverImg,8);
        Glide.with(mContext)
                .load(coverUrl)
                .into(coverImg);
    }
}
