/*
 * Serializable pair of a page URL and a callback name, exposed through plain getters.
 */
package com.lib.base.bean;

/**
 * H5 拦截返回：在 backUrl 页面按返回时回调 block
 */
public class BackBean extends BaseBean {

    public String backUrl;
    public String block;

    public String getBackUrl() {
        return backUrl;
    }

    public String getBlock() {
        return block;
    }
}
