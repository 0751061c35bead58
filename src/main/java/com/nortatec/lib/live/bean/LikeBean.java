/*
 * Serializable like event for a room: the increase, the running total, the room ID, and a type
 * string.
 */
package com.nortatec.lib.live.bean;

import com.nortatec.lib.live.base.BaseBean;

public class LikeBean extends BaseBean {

    /**
     * Held separately from likeTotal; nothing here adds the increase to the total.
     */
    public int likeIncrease = 0;
    public int likeTotal = 0;
    public int roomId = 0;
    public String type = null;

    public int getLikeIncrease() {
        return likeIncrease;
    }

    public int getLikeTotal() {
        return likeTotal;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getType() {
        return type;
    }

    public void setLikeIncrease(int likeIncrease) {
        this.likeIncrease = likeIncrease;
    }

    public void setLikeTotal(int likeTotal) {
        this.likeTotal = likeTotal;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
