/*
 * Pairs an order list with an int count; count is set on its own, never from datas.size(), and
 * datas stays null until set.
 */
package com.nortatec.module.home.bean;

import com.lib.base.bean.BaseBean;

import java.util.List;

public class OrderModel extends BaseBean {

    public int count=0;
    public List<OrderBean> datas=null;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<OrderBean> getDatas() {
        return datas;
    }

    public void setDatas(List<OrderBean> datas) {
        this.datas = datas;
    }


}
