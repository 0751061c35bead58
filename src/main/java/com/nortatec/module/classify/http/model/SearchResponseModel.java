/*
 * Holds a search result that ClassifyService.search returns, split into goods, live and shop lists
 * plus a count. Each list getter replaces a null field with an empty list, so an unset result type
 * reads as having no entries.
 */
package com.nortatec.module.classify.http.model;

import com.nortatec.module.classify.bean.GoodsInfoBean;
import com.nortatec.module.classify.bean.LiveInfoBean;
import com.nortatec.module.classify.bean.ShopInfoBean;
import com.lib.base.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:SearchResponseModel</p>
 * <p>Description： 搜索返回信息</p>
 */
public class SearchResponseModel extends BaseModel {
    public int count;
    public List<GoodsInfoBean> goodsInfo;
    public List<LiveInfoBean> liveInfo;
    public List<ShopInfoBean> shopInfo;

    public SearchResponseModel() {
    }

    /**
     * count is kept as received; nothing here ties it to the sizes of the three lists.
     */
    public int getCount() {
        return count;
    }

    public List<GoodsInfoBean> getGoodsInfo() {
        // The replacement list is created fresh on each call and not assigned back, so additions
        // to it are not kept.
        if(goodsInfo == null){
            return new ArrayList<>();
        }
        return goodsInfo;
    }

    public List<LiveInfoBean> getLiveInfo() {
        if(liveInfo == null){
            return new ArrayList<>();
        }
        return liveInfo;
    }

    public List<ShopInfoBean> getShopInfo() {
        if(shopInfo == null){
            return new ArrayList<>();
        }
        return shopInfo;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGoodsInfo(List<GoodsInfoBean> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public void setLiveInfo(List<LiveInfoBean> liveInfo) {
        this.liveInfo = liveInfo;
    }

    public void setShopInfo(List<ShopInfoBean> shopInfo) {
        this.shopInfo = shopInfo;
    }
}
