/*
 * Adapter for the small goods grid nested in each shop card of ClassifyListAdapter, using one
 * layout for every item. Each bind fills the title and a price chosen from the goods type and
 * status. It also sizes a square cover to a third of a width derived from DensityUtils.
 */
package com.nortatec.module.classify.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.nortatec.module.classify.R;
import com.nortatec.module.classify.bean.GoodsInfoBean;
import com.lib.base.glide.GlideApp;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ViewCropUtils;

public class ClassifyShopGoodsAdapter extends BaseRecyclerAdapter<GoodsInfoBean> {
    @Override
    public int b(int viewType) {
        return R.layout.layout_shop_goods_item;
    }

    @Override
    public void a(@NonNull RecyclerViewHolder holder, int position, GoodsInfoBean goods) {
        holder.a(R.id.tv_shop_goods_title, goods.getName());
        // The list price is the default, and only types 2 and 102 replace it; statuses not listed
        // keep the list price. Statuses 11 and 14 both show the start price here, while the card
        // in ClassifyListAdapter switches only on 11.
        String goodsPrice = goods.getPrice();
        if (goods.getType() == 2 || goods.getType() == 102) {
            switch (goods.getStatus()) {
                case 11:
                case 14:
                    goodsPrice = goods.getStart_price();
                    break;
                case 12:
                    goodsPrice = goods.getStart_price();
                    try {
                        if (goods.getCurrent_price() != null && Double.parseDouble(goods.getCurrent_price()) > 0) {
                            goodsPrice = goods.getCurrent_price();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 13:
                    goodsPrice = goods.getEnd_price();
                    break;
                default:
                    break;
            }
        }

        holder.a(R.id.tv_shop_goods_price, goodsPrice);

        ImageView cover = holder.b(R.id.iv_shop_goods_cover);
        ViewCropUtils.b(cover, 6);
        LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams) cover.getLayoutParams();
        // The side is a third of DensityUtils.b(context) minus DensityUtils.a(38); if these return
        // 1080 and 114, the side is (1080 - 114) / 3 = 322, one per grid column.
        int itemPadding = DensityUtils.b(cover.getContext()) - DensityUtils.a(38.0F);
        int coverWidth = itemPadding / 3;
        coverParams.width = coverWidth;
        coverParams.height = coverWidth;
        GlideApp.with(cover.getContext()).load(goods.getCover()).into(cover);
    }

}
