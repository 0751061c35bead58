package com.nortatec.module.main.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.lib.base.bean.BaseBean;

/**
 * One entry of the user's address list; defaultX is 1 for the default address.
 */
public class AddressBean extends BaseBean {

    public int id;
    @JSONField(name = "default")
    public int defaultX;

    public int getId() {
        return id;
    }

    public int getDefaultX() {
        return defaultX;
    }
}
