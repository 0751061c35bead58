/*
 * Data holder for one live room, with public fields, a getter per field and a nested tip object;
 * no method does more than return its field.
 */
package com.nortatec.lib.live.bean.livedetailbean;

import com.nortatec.lib.live.base.BaseBean;

/**
 * 直播间信息
 */
public class RoomBean extends BaseBean {

    public String chat_room_id;
    /**
     * pull_urls and push_urls are each held as a single String.
     */
    public String pull_urls;
    public String push_urls;
    public String room_avatar;
    public String room_district;
    public int room_follows;
    public int room_id;
    public String room_name;
    /**
     * Read through isIs_follow, the name a boolean getter takes from this field.
     */
    public boolean is_follow;
    /**
     * Null until set, so callers of getRoom_tip must allow for that.
     */
    public RoomTipBean room_tip;

    public String getChat_room_id() {
        return chat_room_id;
    }

    public String getPull_urls() {
        return pull_urls;
    }

    public String getPush_urls() {
        return push_urls;
    }

    public String getRoom_avatar() {
        return room_avatar;
    }

    public String getRoom_district() {
        return room_district;
    }

    public int getRoom_follows() {
        return room_follows;
    }

    public int getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public RoomTipBean getRoom_tip() {
        return room_tip;
    }

    /**
     * 直播间提示
     */
    public static class RoomTipBean extends BaseBean {

        /**
         * RoomTipBean is a static nested class, so it can be created without a RoomBean.
         */
        public String tip;
        public String url;

        public String getTip() {
            return tip;
        }

        public String getUrl() {
            return url;
        }
    }
}
