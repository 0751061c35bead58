/*
 * Data holder for one fixed-price item: four Strings and an int goods_id, each with a getter.
 */
package com.nortatec.lib.live.bean.shopping;

import com.nortatec.lib.live.base.BaseBean;

/**
 * 一口价商品
 */
public class ConstantPriceBean extends BaseBean {

    public String name;
    /**
     * price is a String, so callers parse it before any arithmetic.
     */
    public String price;
    public String cover;
    public String type;
    public int goods_id;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCover() {
        return cover;
    }

    public String getType() {
        return type;
    }

    public int getGoods_id() {
        return goods_id;
    }
}
