/*
 * Holds the live-room detail that getLiveDetail returns: five nested beans, null until set, plus
 * an is_jade flag. The fields are public and also have plain getters and setters, so both routes
 * read and write the same state.
 */
package com.nortatec.module.anchor.bean;

import com.nortatec.lib.live.bean.livedetailbean.AnchorBean;
import com.nortatec.lib.live.bean.livedetailbean.CustomerBean;
import com.nortatec.lib.live.bean.livedetailbean.LiveBean;
import com.nortatec.lib.live.bean.livedetailbean.RoomBean;
import com.nortatec.lib.live.bean.livedetailbean.ShopBean;
import com.lib.base.bean.BaseBean;

public class LiveDetailModel extends BaseBean {

    /**
     * isIs_jade and setIs_jade follow this field name as it stands; the flag stays false unless
     * something sets it.
     */
    public boolean is_jade = false;
    public LiveBean live = null;
    public RoomBean room = null;
    public ShopBean shop = null;
    public AnchorBean anchor = null;
    public CustomerBean customer = null;

    public AnchorBean getAnchor() {
        return anchor;
    }

    public CustomerBean getCustomer() {
        return customer;
    }

    public LiveBean getLive() {
        return live;
    }

    public RoomBean getRoom() {
        return room;
    }

    public ShopBean getShop() {
        return shop;
    }

    public boolean isIs_jade() {
        return is_jade;
    }

    public void setAnchor(AnchorBean anchor) {
        this.anchor = anchor;
    }

    public void setCustomer(CustomerBean customer) {
        this.customer = customer;
    }

    public void setIs_jade(boolean is_jade) {
        this.is_jade = is_jade;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }

    public void setShop(ShopBean shop) {
        this.shop = shop;
    }
}
