/*
 * Data holder for one assistant entry, with public fields and getters only.
 */
package com.nortatec.module.anchor.bean;

import com.lib.base.bean.BaseBean;

/**
 * 直播间可选助手（主播）：using 为当前在用的助手。
 */
public class AnchorInfoBean extends BaseBean {
    public int id;
    public int room_id;
    public String name;
    public String avatar;
    /**
     * Read through isUsing; nothing here makes sure only one entry in a list has it set.
     */
    public boolean using;

    public int getId() {
        return id;
    }

    public int getRoom_id() {
        return room_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isUsing() {
        return using;
    }
}
