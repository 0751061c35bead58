/*
 * Data holder for one auction item with seven public fields and getters only.
 */
package com.nortatec.lib.live.bean.shopping;

import com.nortatec.lib.live.base.BaseBean;

/**
 * 拍卖商品
 */
public class AuctionBean extends BaseBean {

    public String name;
    /**
     * start_price, bid_increment and current_price are Strings, so adding the increment to the
     * current price needs the caller to parse both first.
     */
    public String start_price;
    public String bid_increment;
    public String current_price;
    public String cover;
    public String type;
    /**
     * goods_id is the only numeric field.
     */
    public int goods_id;

    public String getName() {
        return name;
    }

    public String getStart_price() {
        return start_price;
    }

    public String getBid_increment() {
        return bid_increment;
    }

    public String getCurrent_price() {
        return current_price;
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
