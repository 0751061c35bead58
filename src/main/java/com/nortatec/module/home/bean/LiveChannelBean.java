package com.nortatec.module.home.bean;

import com.lib.base.bean.BaseBean;

/**
 * One live channel: its tab title, type id and the route of the page that lists it.
 */
public class LiveChannelBean extends BaseBean {
    public String name;
    public String route;
    public int type_id;

    public String getName() {
        return name;
    }

    public String getRoute() {
        return route;
    }

    public int getType_id() {
        return type_id;
    }
}
