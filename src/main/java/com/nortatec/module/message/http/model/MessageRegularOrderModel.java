package com.nortatec.module.message.http.model;

/**
 * Regular order card in a message. The amounts are doubles and are stored as given, not derived
 * from each other.
 */
public class MessageRegularOrderModel extends MessageContentModel {

    public double actualPrice;         /*实际交易价格*/
    public int    goodsCount;          /*商品数量*/
    public String goodsLogo;           /*商品图片*/
    public String ordersSn;            /*订单编号*/
    public int    ordersStatus;        /*订单状态*/
    /**
     * Nothing here keeps paidMiney + remainMoney equal to actualPrice. For example, actualPrice
     * 100.0 with paidMiney 30.0 need not have remainMoney 70.0.
     */
    public double paidMiney;           /*已付款*/
    public double remainMoney;         /*剩余款*/

    public double getActualPrice() {
        return actualPrice;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public String getGoodsLogo() {
        return this.goodsLogo == null ? "" : this.goodsLogo;
    }

    public String getOrdersSn() {
        return this.ordersSn == null ? "" : this.ordersSn;
    }

    public int getOrdersStatus() {
        return ordersStatus;
    }

    public double getPaidMiney() {
        return paidMiney;
    }

    public double getRemainMoney() {
        return remainMoney;
    }

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsLogo(String goodsLogo) {
        this.goodsLogo = goodsLogo;
    }

    public void setOrdersSn(String ordersSn) {
        this.ordersSn = ordersSn;
    }

    public void setOrdersStatus(int ordersStatus) {
        this.ordersStatus = ordersStatus;
    }

    public void setPaidMiney(double paidMiney) {
        this.paidMiney = paidMiney;
    }

    public void setRemainMoney(double remainMoney) {
        this.remainMoney = remainMoney;
    }
}
