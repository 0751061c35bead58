/*
 * Groups the parts of one live detail: a boolean flag plus references to live, room, shop, anchor,
 * customer and share records, each exposed as a public field and a plain get/set pair. All
 * references start null and the flag starts false, so callers must null-check any part that was
 * never assigned.
 */
package com.nortatec.module.home.bean.livedetail;

import com.nortatec.lib.live.bean.livedetailbean.AnchorBean;
import com.nortatec.lib.live.bean.livedetailbean.CustomerBean;
import com.nortatec.lib.live.bean.livedetailbean.LiveBean;
import com.nortatec.lib.live.bean.livedetailbean.RoomBean;
import com.nortatec.lib.live.bean.livedetailbean.ShopBean;
import com.lib.base.bean.BaseBean;

public class LiveDetailModel extends BaseBean {

    public boolean is_jade =false ;
    public LiveBean live=null;
    public RoomBean room=null;
    public ShopBean shop=null;
    public AnchorBean anchor=null;
    public CustomerBean customer=null;
    /**
     * ShareBean comes from this package, while the other record types are imported from a live
     * library package.
     */
    public ShareBean share=null;

    /**
     * Adds the is prefix to the field name as it stands, giving isIs_jade.
     */
    public boolean isIs_jade() {
        return is_jade;
    }

    public void setIs_jade(boolean is_jade) {
        this.is_jade = is_jade;
    }

    public LiveBean getLive() {
        return live;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public RoomBean getRoom() {
        return room;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }

    public ShopBean getShop() {
        return shop;
    }

    public void setShop(ShopBean shop) {
        this.shop = shop;
    }

    public AnchorBean getAnchor() {
        return anchor;
    }

    public void setAnchor(AnchorBean anchor) {
        this.anchor = anchor;
    }

    public CustomerBean getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerBean customer) {
        this.customer = customer;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }




}
