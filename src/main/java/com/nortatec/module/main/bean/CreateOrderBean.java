/*
 * Carries the goods number, order number, order type and order source of a created order as public
 * fields, each with a plain getter and setter and no checks.
 */
package com.nortatec.module.main.bean;

import com.lib.base.bean.BaseBean;

public class CreateOrderBean extends BaseBean {

    // 商品编号
    public String goodsSn;
    // 订单编号
    public String ordersSn;
    // 订单类型
    public int ordersType;
    // 订单来源
    public int goodsSource;

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    /**
     * Order type and source are plain ints with no range check, and an unset source reads as 0.
     */
    public int getGoodsSource() {
        return goodsSource;
    }

    public void setGoodsSource(int goodsSource) {
        this.goodsSource = goodsSource;
    }

    public String getOrdersSn() {
        return ordersSn;
    }

    public void setOrdersSn(String ordersSn) {
        this.ordersSn = ordersSn;
    }

    public int getOrdersType() {
        return ordersType;
    }

    public void setOrdersType(int ordersType) {
        this.ordersType = ordersType;
    }
}
