/*
 * Wraps a list of ConstantPriceBean under goodsInfo; the getter returns that list itself, null
 * when unset.
 */
package com.nortatec.lib.live.bean.shopping;

import com.nortatec.lib.live.base.BaseBean;

import java.util.List;

/**
 * 一口价商品列表
 */
public class ConstantPriceModel extends BaseBean {

    public List<ConstantPriceBean> goodsInfo;

    public List<ConstantPriceBean> getGoodsInfo() {
        return goodsInfo;
    }
}
