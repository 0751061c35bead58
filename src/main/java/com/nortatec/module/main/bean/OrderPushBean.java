/*
 * Carries one pushed order: goods ID, name, thumbnail and four prices, a refundable time, an
 * action string, platform and record IDs, room and live-list IDs, a time value, a server account
 * string and an order source, plus nested ServerInfoBean and LiveInfoBean objects. Every field is
 * public with a plain getter and setter, so callers may use either, and nothing is validated or
 * computed here.
 */
package com.nortatec.module.main.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.lib.base.bean.BaseBean;

public class OrderPushBean extends BaseBean{
    public int goodsId;
    public String goodsName;
    public String goodsThumb;
    public String goodsSn;
    /**
     * The four prices are independent doubles; totalPrice is stored as given and is not derived
     * from the others in this class.
     */
    public double shopPrice;
    public double goodsPrice;
    public double daiGouPrice;
    public double totalPrice;
    /**
     * Units of goodsRefundableTime and time are not fixed by this class; both are stored as raw
     * ints.
     */
    public int goodsRefundableTime;

    /**
     * The key is do, a reserved word in Java, so the field is named doX; both the fastjson
     * JSONField and the Gson SerializedName annotations map it, so either library reads and writes
     * it under the key do.
     */
    @JSONField(name = "do")
    @SerializedName("do")
    public String doX;
    /**
     * platId and id are plain ints, so after construction 0 cannot be told apart from a value that
     * was never set.
     */
    public int platId;
    /**
     * Null unless set, so callers must check it before reading its members.
     */
    public ServerInfoBean serverInfo;
    public int id;

    public int roomId;
    public int liveListId;

    public int time;
    public String serverAccid;
    // 订单来源
    public int goodsSource = 0;

    /**
     * Follows the same null rule as serverInfo.
     */
    public LiveInfoBean liveInfo;

    public double getDaiGouPrice() {
        return daiGouPrice;
    }

    public void setDaiGouPrice(double daiGouPrice) {
        this.daiGouPrice = daiGouPrice;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public LiveInfoBean getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfoBean liveInfo) {
        this.liveInfo = liveInfo;
    }


    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getGoodsRefundableTime() {
        return goodsRefundableTime;
    }

    public void setGoodsRefundableTime(int goodsRefundableTime) {
        this.goodsRefundableTime = goodsRefundableTime;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsThumb() {
        return goodsThumb;
    }

    public void setGoodsThumb(String goodsThumb) {
        this.goodsThumb = goodsThumb;
    }

    public int getGoodsSource() {
        return goodsSource;
    }

    public void setGoodsSource(int goodsSource) {
        this.goodsSource = goodsSource;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Accessor names follow the Java field doX, not the key do.
     */
    public String getDoX() {
        return doX;
    }

    public void setDoX(String doX) {
        this.doX = doX;
    }

    public int getPlatId() {
        return platId;
    }

    public void setPlatId(int platId) {
        this.platId = platId;
    }

    public ServerInfoBean getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(ServerInfoBean serverInfo) {
        this.serverInfo = serverInfo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getLiveListId() {
        return liveListId;
    }

    public void setLiveListId(int liveListId) {
        this.liveListId = liveListId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getServerAccid() {
        return serverAccid;
    }

    public void setServerAccid(String serverAccid) {
        this.serverAccid = serverAccid;
    }

    /**
     * Static so it can be instantiated on its own, without an enclosing OrderPushBean.
     */
    public static class ServerInfoBean extends BaseBean {
        public int id;
        public String username;
        public String avatar;
        public String xmpp_username;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getXmpp_username() {
            return xmpp_username;
        }

        public void setXmpp_username(String xmpp_username) {
            this.xmpp_username = xmpp_username;
        }
    }

    /**
     * Live-stream details tied to the order: the anchor's ID, avatar and name, live member and
     * live IDs, title and stream name, plus a user name and avatar kept apart from the anchor's;
     * static and extending BaseBean like ServerInfoBean.
     */
    public static class LiveInfoBean extends BaseBean{

        public int anchorId;
        public String anchorAvatar;
        public String anchorName;
        public int liveMemberId;
        public int liveId;
        public String liveTitle;
        public String streamName;
        public String userName;
        public String avatar;

        public int getAnchorId() {
            return anchorId;
        }

        public void setAnchorId(int anchorId) {
            this.anchorId = anchorId;
        }

        public String getAnchorAvatar() {
            return anchorAvatar;
        }

        public void setAnchorAvatar(String anchorAvatar) {
            this.anchorAvatar = anchorAvatar;
        }

        public String getAnchorName() {
            return anchorName;
        }

        public void setAnchorName(String anchorName) {
            this.anchorName = anchorName;
        }

        public int getLiveMemberId() {
            return liveMemberId;
        }

        public void setLiveMemberId(int liveMemberId) {
            this.liveMemberId = liveMemberId;
        }

        public int getLiveId() {
            return liveId;
        }

        public void setLiveId(int liveId) {
            this.liveId = liveId;
        }

        public String getLiveTitle() {
            return liveTitle;
        }

        public void setLiveTitle(String liveTitle) {
            this.liveTitle = liveTitle;
        }

        public String getStreamName() {
            return streamName;
        }

        public void setStreamName(String streamName) {
            this.streamName = streamName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * This avatar is separate from anchorAvatar, and the class never links the two.
         */
        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
