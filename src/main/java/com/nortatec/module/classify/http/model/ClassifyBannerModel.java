/*
 * Holds one page of banner records with a total count; the list getter never hands back null, so
 * callers can iterate it without checks.
 */
package com.nortatec.module.classify.http.model;

import com.nortatec.module.classify.bean.ClassifyBannerBean;
import com.lib.base.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:ClassifyBannerModel</p>
 * <p>Description： 轮播布局</p>
 */
public class ClassifyBannerModel extends BaseBean{

    public int total = 0;
    public List<ClassifyBannerBean> records = null;

    public List<ClassifyBannerBean> getRecords() {
        // A null list yields a fresh empty ArrayList that is not stored, so items added to it are
        // lost.
        if(records == null) {
            return new ArrayList<>();
        }
        return records;
    }

    public int getTotal() {
        return total;
    }

    public void setRecords(List<ClassifyBannerBean> records) {
        this.records = records;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
