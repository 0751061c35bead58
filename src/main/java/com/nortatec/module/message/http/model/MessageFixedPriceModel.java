package com.nortatec.module.message.http.model;

/**
 * Fixed-price goods card in a message. Unlike the auction and order models, prices here are
 * strings, so parsing is left to the caller.
 */
public class MessageFixedPriceModel extends MessageContentModel {

    /**
     * fromp and old_id default to 0 when unset.
     */
    public int    fromp;
    public int    goodsId;                        /*商品id*/
    public String goodsName;                      /*商品名称*/
    public String goodsSn;                        /*商品编号*/
    public String goodsThumb;                     /*商品图片地址*/
    /**
     * An absent price reads as "" rather than 0, so check for empty before parsing marketPrice or
     * shopPrice.
     */
    public String marketPrice;                    /*市场价格*/
    public int    old_id;
    public String shopPrice;                      /*商品实际价格*/
    public String url;                            /*商品链接*/

    public int getFromp() {
        return fromp;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return this.goodsName == null ? "" : this.goodsName;
    }

    public String getGoodsSn() {
        return this.goodsSn == null ? "" : this.goodsSn;
    }

    public String getGoodsThumb() {
        return this.goodsThumb == null ? "" : this.goodsThumb;
    }

    public String getMarketPrice() {
        return this.marketPrice == null ? "" : this.marketPrice;
    }

    public int getOld_id() {
        return old_id;
    }

    public String getShopPrice() {
        return this.shopPrice == null ? "" : this.shopPrice;
    }

    public String getUrl() {
        return this.url == null ? "" : this.url;
    }

    public void setFromp(int fromp) {
        this.fromp = fromp;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public void setGoodsThumb(String goodsThumb) {
        this.goodsThumb = goodsThumb;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setOld_id(int old_id) {
        this.old_id = old_id;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
