/*
 * Wraps a list of AuctionBean under goodsInfo; the getter returns that list itself, null when
 * unset.
 */
package com.nortatec.lib.live.bean.shopping;

import com.nortatec.lib.live.base.BaseBean;

import java.util.List;

/**
 * 拍卖商品列表
 */
public class AuctionModel extends BaseBean {

    public List<AuctionBean> goodsInfo;

    public List<AuctionBean> getGoodsInfo() {
        return goodsInfo;
    }
}
