package com.nortatec.module.message.http.model;

/**
 * Card for an after-sale (refund or return) order carried in a message. String getters fall back
 * to "", and numeric fields default to 0 when unset.
 */
public class MessageAfterSaleOrderModel extends MessageContentModel {

    public int    coinDeductionApportion; /*扣币分摊*/
    public String goodsLogo;              /*商品图片*/
    public String goodsSn;                /*商品编号*/
    /**
     * Held as a double, so sums can show rounding. For example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    public double money;                  /*退款金额*/
    public String ordersSn;               /*订单编号*/
    public int    refundStatus;           /*退货退款状态*/

    public int getCoinDeductionApportion() {
        return coinDeductionApportion;
    }

    public String getGoodsLogo() {
        return this.goodsLogo == null ? "" : this.goodsLogo;
    }

    public String getGoodsSn() {
        return this.goodsSn == null ? "" : this.goodsSn;
    }

    public double getMoney() {
        return money;
    }

    public String getOrdersSn() {
        return this.ordersSn == null ? "" : this.ordersSn;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setCoinDeductionApportion(int coinDeductionApportion) {
        this.coinDeductionApportion = coinDeductionApportion;
    }

    public void setGoodsLogo(String goodsLogo) {
        this.goodsLogo = goodsLogo;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setOrdersSn(String ordersSn) {
        this.ordersSn = ordersSn;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }
}
