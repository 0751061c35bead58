/*
 * Wraps the splash ad response. The service reads only the first entry of records and treats a
 * null or empty list as no ad.
 */
package com.nortatec.module.main.splash;

import com.lib.base.bean.BaseBean;

import java.util.List;

public class SplashAdsModel extends BaseBean {

    public List<SplashAdsBean> records = null;
    public int total = 0;

    public List<SplashAdsBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public void setRecords(List<SplashAdsBean> records) {
        this.records = records;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
