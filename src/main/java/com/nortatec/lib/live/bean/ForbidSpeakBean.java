/*
 * Serializable option of a time value and a description, the row data that ForbidSpeakAdapter
 * shows.
 */
package com.nortatec.lib.live.bean;

import com.nortatec.lib.live.base.BaseBean;

public class ForbidSpeakBean extends BaseBean {

    public int time = 0;
    /**
     * The text shown beside the radio button for this option.
     */
    public String des = null;

    public String getDes() {
        return des;
    }

    public int getTime() {
        return time;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
