package com.nortatec.module.message.http.model;

/**
 * Auction card carried in a message. String getters return "" for null, and numeric fields default
 * to 0 when unset.
 */
public class MessageAuctionModel extends MessageContentModel {

    public int    auctionId;                      /*拍卖id*/
    public int    auctionStatus;                  /*拍卖状态*/
    public String cover;                          /*拍卖图片*/
    public String goodsSn;                        /*商品编号*/
    /**
     * A double here, while MessageFixedPriceModel keeps its prices as strings. Comparing the two
     * needs parsing first.
     */
    public double price;                          /*拍卖价格*/
    public String title;                          /*拍卖标题*/
    public String url;                            /*拍卖链接*/

    public int getAuctionId() {
        return auctionId;
    }

    public int getAuctionStatus() {
        return auctionStatus;
    }

    public String getCover() {
        return this.cover == null ? "" : this.cover;
    }

    public String getGoodsSn() {
        return this.goodsSn == null ? "" : this.goodsSn;
    }

    public double getPrice() {
        return price;
    }

    public String getTitle() {
        return this.title == null ? "" : this.title;
    }

    public String getUrl() {
        return this.url == null ? "" : this.url;
    }

    public void setAuctionId(int auctionId) {
        this.auctionId = auctionId;
    }

    public void setAuctionStatus(int auctionStatus) {
        this.auctionStatus = auctionStatus;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
