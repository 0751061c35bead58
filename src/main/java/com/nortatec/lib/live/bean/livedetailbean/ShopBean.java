/*
 * Holds four ints, an id, a ratio and two counts, with getters only.
 */
package com.nortatec.lib.live.bean.livedetailbean;

import com.nortatec.lib.live.base.BaseBean;

/**
 * 店铺信息
 */
public class ShopBean extends BaseBean {

    public int shop_id;
    /**
     * An int, so a fractional ratio cannot be held here.
     */
    public int promotion_ratio;
    public int goods_count;
    public int shop_follows;

    public int getShop_id() {
        return shop_id;
    }

    public int getPromotion_ratio() {
        return promotion_ratio;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public int getShop_follows() {
        return shop_follows;
    }
}
