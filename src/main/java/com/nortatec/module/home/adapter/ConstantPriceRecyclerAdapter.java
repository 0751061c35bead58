/*
 * Binds fixed-price entries into a single-layout list row with the name, the price and a
 * Glide-loaded cover, and exposes the buy button as a child click for whoever listens on the
 * adapter.
 */
package com.nortatec.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nortatec.lib.live.bean.shopping.ConstantPriceBean;
import com.nortatec.module.home.R;
import com.lib.base.utils.ImageUtils;
import com.xuexiang.xui.utils.ViewCropUtils;

import java.util.List;

/**
 * @desc 一口价列表适配器
 */
public class ConstantPriceRecyclerAdapter extends BaseQuickAdapter<ConstantPriceBean, BaseViewHolder> {

    public ConstantPriceRecyclerAdapter(Context context, @Nullable List<ConstantPriceBean> data) {
        super(R.layout.layout_constant_price_recycler_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ConstantPriceBean item) {
        helper.setText(R.id.constant_price_title_tv, item.getName());

        // A missing price is shown as the literal "0", so the price label never appears blank.
        String price = TextUtils.isEmpty(item.getPrice()) ? "0" : item.getPrice();
        helper.setText(R.id.price_tv, price);

        ImageView coverIv = helper.getView(R.id.constant_price_cover_iv);
        String cover = ImageUtils.getImageUrl(item.getCover());
        ViewCropUtils.b(coverIv, 8);
        Glide.with(mContext)
                .load(cover).into(coverIv);

        // Taps on the buy button reach the adapter's item-child click listener together with the
        // row position.
        helper.addOnClickListener(R.id.immediately_buy_tv);
    }
}
