/*
 * Holds an id, a name and an avatar in public fields with getters only; an unset id is 0 and unset
 * strings are null.
 */
package com.nortatec.lib.live.bean.livedetailbean;

import com.nortatec.lib.live.base.BaseBean;

/**
 * 主播信息
 */
public class AnchorBean extends BaseBean {

    public int id;
    public String name;
    public String avatar;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
