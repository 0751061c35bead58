/*
 * Wraps a page of banner records with a total count. records starts null and total starts at 0, so
 * callers must handle a null list.
 */
package com.nortatec.module.home.bean;

import com.lib.base.bean.BaseBean;

import java.util.List;

public class LiveBannerModel extends BaseBean {

    public int total = 0;
    public List<LiveBannerBean> records = null;

    public List<LiveBannerBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public void setRecords(List<LiveBannerBean> records) {
        this.records = records;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
