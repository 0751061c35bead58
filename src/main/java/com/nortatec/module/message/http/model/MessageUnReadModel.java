package com.nortatec.module.message.http.model;

import com.lib.base.model.BaseModel;

/**
 * Unread counts per category. total is stored, not summed, so it need not equal officalTotal +
 * systemTotal + wuliuTotal.
 */
public class MessageUnReadModel extends BaseModel {

    public int officalTotal;                  /*官方消息*/
    public int systemTotal;                   /*系统消息*/
    public int total;                         /*总消息*/
    public int wuliuTotal;                    /*交易提醒*/

    public int getOfficalTotal() {
        return officalTotal;
    }

    public int getSystemTotal() {
        return systemTotal;
    }

    public int getTotal() {
        return total;
    }

    public int getWuliuTotal() {
        return wuliuTotal;
    }

    public void setOfficalTotal(int officalTotal) {
        this.officalTotal = officalTotal;
    }

    public void setSystemTotal(int systemTotal) {
        this.systemTotal = systemTotal;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setWuliuTotal(int wuliuTotal) {
        this.wuliuTotal = wuliuTotal;
    }
}
