/*
 * Serializable page of forbid entries: a count, a now value, and the list of ForbidListBean
 * records.
 */
package com.nortatec.lib.live.bean;

import com.nortatec.lib.live.base.BaseBean;

import java.util.List;

public class ForbidListModel extends BaseBean {

    public int count = 0;
    /**
     * A long, matching the start_time and end_time fields of each entry.
     */
    public long now = 0;
    /**
     * Stays null until set, so a caller must check it before passing it on.
     */
    public List<ForbidListBean> result = null;

    public int getCount() {
        return count;
    }

    public long getNow() {
        return now;
    }

    public List<ForbidListBean> getResult() {
        return result;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public void setResult(List<ForbidListBean> result) {
        this.result = result;
    }
}
