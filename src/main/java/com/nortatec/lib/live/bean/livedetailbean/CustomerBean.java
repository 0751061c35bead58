/*
 * Holds two strings in public fields, read through getters named after the snake_case fields;
 * nothing else happens here.
 */
package com.nortatec.lib.live.bean.livedetailbean;

import com.nortatec.lib.live.base.BaseBean;

/**
 * 直播间客服
 */
public class CustomerBean extends BaseBean {

    public String customer_accid;
    public String customer_avatar;

    public String getCustomer_accid() {
        return customer_accid;
    }

    public String getCustomer_avatar() {
        return customer_avatar;
    }
}
