/*
 * Pairs a country or region name with its dialing code, read through plain getters.
 */
package com.nortatec.module.login.bean;

import com.lib.base.bean.BaseBean;

/**
 * 国家地区区号
 */
public class AreaCodeModel extends BaseBean {

    /**
     * 国家或地区名称
     */
    public String region;

    /**
     * 区号, 不带"+"
     */
    public int code;

    public String getRegion() {
        return region;
    }

    public int getCode() {
        return code;
    }
}
