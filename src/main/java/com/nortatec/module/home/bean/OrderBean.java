/*
 * Holds one order's data as plain mutable fields, with a nested per-item goods type and a nested
 * type for an attached server record. Every field is public and also has a get/set pair. Each
 * getter returns its field and each setter assigns it directly, so both routes read and write the
 * same state with no checks, conversion or copying. Nothing is computed here: amounts, counts and
 * flags are stored exactly as given. Any field left unset keeps the Java default of 0 for int, 0.0
 * for double and null for references.
 */
package com.nortatec.module.home.bean;

import com.lib.base.bean.BaseBean;

/**
 * Order-level record that points to a single server entry; it has no field typed with the nested
 * goods class, so an order instance carries no item list of its own.
 */
public class OrderBean extends BaseBean {

    /**
     * Because the fields are public, callers can skip the accessors; a direct write such as
     * order.id = 5 is returned by getId() just the same.
     */
    public int id;
    public String ordersSn;
    /**
     * Money amounts at order level are Strings, not numbers, so callers must parse them before any
     * arithmetic and handle null when unset; the text is kept exactly as assigned.
     */
    public String actualPrice;
    public int ordersUid;
    public String paidMoney;
    public String remainMoney;
    /**
     * Status, type and flag fields are plain ints with no range check, so any int is accepted, and
     * 0 is also what an unset field reads.
     */
    public int ordersStatus;
    public int ordersAddUser;
    public int ordersType;
    public int refundFlag;
    /**
     * Kept as text rather than a date type, so no parsing or time zone handling happens in this
     * class.
     */
    public String ordersCreatetime;
    public int groupId;
    public int status;
    public int remainSecond;
    /**
     * An int rather than a boolean, so a caller testing it must compare against a number; an order
     * that never had it set reads 0.
     */
    public int hasAddress;

    /**
     * Null until assigned; setServer stores the caller's object itself, so later edits to that
     * object show through getServer().
     */
    public ServerBean server;

    public ServerBean getServer() {
        return server;
    }

    public void setServer(ServerBean server) {
        this.server = server;
    }

    /**
     * This order-level accid is separate from ServerBean.accid; setting one leaves the other
     * unchanged.
     */
    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String accid;


    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }


    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getHasAddress() {
        return hasAddress;
    }

    public void setHasAddress(int hasAddress) {
        this.hasAddress = hasAddress;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrdersSn() {
        return ordersSn;
    }

    public void setOrdersSn(String ordersSn) {
        this.ordersSn = ordersSn;
    }


    public int getOrdersUid() {
        return ordersUid;
    }

    public void setOrdersUid(int ordersUid) {
        this.ordersUid = ordersUid;
    }

    /**
     * paidMoney and remainMoney are independent Strings, and nothing here keeps them consistent
     * with actualPrice; for example, setting paidMoney to "30" leaves remainMoney as it was.
     */
    public String getPaidMoney() {
        return paidMoney;
    }

    public void setPaidMoney(String paidMoney) {
        this.paidMoney = paidMoney;
    }

    public String getRemainMoney() {
        return remainMoney;
    }

    public void setRemainMoney(String remainMoney) {
        this.remainMoney = remainMoney;
    }

    /**
     * ordersStatus and status are two separate int fields; writing one leaves the other untouched.
     */
    public int getOrdersStatus() {
        return ordersStatus;
    }

    public void setOrdersStatus(int ordersStatus) {
        this.ordersStatus = ordersStatus;
    }

    public int getOrdersAddUser() {
        return ordersAddUser;
    }

    public void setOrdersAddUser(int ordersAddUser) {
        this.ordersAddUser = ordersAddUser;
    }

    public int getOrdersType() {
        return ordersType;
    }

    public void setOrdersType(int ordersType) {
        this.ordersType = ordersType;
    }

    public int getRefundFlag() {
        return refundFlag;
    }

    public void setRefundFlag(int refundFlag) {
        this.refundFlag = refundFlag;
    }

    public String getOrdersCreatetime() {
        return ordersCreatetime;
    }

    public void setOrdersCreatetime(String ordersCreatetime) {
        this.ordersCreatetime = ordersCreatetime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRemainSecond() {
        return remainSecond;
    }

    /**
     * Nothing in this class changes remainSecond over time; it holds whatever was last assigned
     * until setRemainSecond is called again.
     */
    public void setRemainSecond(int remainSecond) {
        this.remainSecond = remainSecond;
    }


    /**
     * Declared static, so it can be created without an OrderBean, as in new
     * OrderBean.GoodsDataBean(); it shares no state with any enclosing order.
     */
    public static class GoodsDataBean extends BaseBean{

        /**
         * Some item fields reuse order-level names (id, actualPrice, ordersSn, ordersAddUser,
         * status), but they are independent values; nothing here syncs them with an OrderBean.
         */
        public int id;
        public int goodsSourceId;
        public String goodsName;
        public String goodsLogo;
        /**
         * goodsImgs is a single String, not a list, and this class returns it as one value with no
         * splitting.
         */
        public String goodsImgs;
        public int goodsNum;
        public String actualPrice;
        public int saleGroupId;
        /**
         * Only goodsOriginalPrice and discount are doubles, while the other amounts here are
         * Strings, so mixing them needs parsing first; a double also cannot hold a value like 0.1
         * exactly.
         */
        public double goodsOriginalPrice;
        public int isDelete;
        public int isRefund;
        public int channelGroupId;
        public int liveMemberId;
        /**
         * Commission, apportion, percent, coin, fee, total and postage values are Strings stored
         * verbatim, and none is derived from another; for example, totalAmount is not recomputed
         * when goodsNum or actualPrice changes.
         */
        public String platformCommission;
        public String memberApportion;
        public String salePercent;
        public double discount;
        public String liverName;
        public int platId;
        public int referrerId;
        public int referrerType;
        public int isPartRefund;
        public String coinDeductionApportion;
        public String coin;
        public String ordersSn;
        public int ordersAddUser;
        public String fee;
        public String totalAmount;
        public int costStatus;
        public String goodsCategoryTag;
        public String goodsSn;
        /**
         * A plain int with no unit conversion or bounds applied.
         */
        public int goodsRefundableTime;
        public String liveStream;
        public int completeUid;
        public String completeTime;
        public int status;
        public String addTime;
        public String ordersDiscountApportion;
        public String postage;
        public String liveInfo;
        public int financeGroupId;
        /**
         * financeGroupId and delState are declared last, but their accessors come first below;
         * member order has no effect on behavior.
         */
        public int delState;


        public int getFinanceGroupId() {
            return financeGroupId;
        }

        public void setFinanceGroupId(int financeGroupId) {
            this.financeGroupId = financeGroupId;
        }

        /**
         * delState and isDelete are separate ints; setting one leaves the other as it was.
         */
        public int getDelState() {
            return delState;
        }

        public void setDelState(int delState) {
            this.delState = delState;
        }


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGoodsSourceId() {
            return goodsSourceId;
        }

        public void setGoodsSourceId(int goodsSourceId) {
            this.goodsSourceId = goodsSourceId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsLogo() {
            return goodsLogo;
        }

        public void setGoodsLogo(String goodsLogo) {
            this.goodsLogo = goodsLogo;
        }

        public String getGoodsImgs() {
            return goodsImgs;
        }

        public void setGoodsImgs(String goodsImgs) {
            this.goodsImgs = goodsImgs;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getActualPrice() {
            return actualPrice;
        }

        public void setActualPrice(String actualPrice) {
            this.actualPrice = actualPrice;
        }

        public int getSaleGroupId() {
            return saleGroupId;
        }

        public void setSaleGroupId(int saleGroupId) {
            this.saleGroupId = saleGroupId;
        }

        /**
         * Returns a primitive copy, so changing the result does not change the stored price.
         */
        public double getGoodsOriginalPrice() {
            return goodsOriginalPrice;
        }

        public void setGoodsOriginalPrice(double goodsOriginalPrice) {
            this.goodsOriginalPrice = goodsOriginalPrice;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        public int getIsRefund() {
            return isRefund;
        }

        public void setIsRefund(int isRefund) {
            this.isRefund = isRefund;
        }

        public int getChannelGroupId() {
            return channelGroupId;
        }

        public void setChannelGroupId(int channelGroupId) {
            this.channelGroupId = channelGroupId;
        }

        public int getLiveMemberId() {
            return liveMemberId;
        }

        public void setLiveMemberId(int liveMemberId) {
            this.liveMemberId = liveMemberId;
        }

        public String getPlatformCommission() {
            return platformCommission;
        }

        public void setPlatformCommission(String platformCommission) {
            this.platformCommission = platformCommission;
        }

        public String getMemberApportion() {
            return memberApportion;
        }

        public void setMemberApportion(String memberApportion) {
            this.memberApportion = memberApportion;
        }

        public String getSalePercent() {
            return salePercent;
        }

        public void setSalePercent(String salePercent) {
            this.salePercent = salePercent;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public String getLiverName() {
            return liverName;
        }

        public void setLiverName(String liverName) {
            this.liverName = liverName;
        }

        public int getPlatId() {
            return platId;
        }

        public void setPlatId(int platId) {
            this.platId = platId;
        }

        public int getReferrerId() {
            return referrerId;
        }

        public void setReferrerId(int referrerId) {
            this.referrerId = referrerId;
        }

        public int getReferrerType() {
            return referrerType;
        }

        public void setReferrerType(int referrerType) {
            this.referrerType = referrerType;
        }

        public int getIsPartRefund() {
            return isPartRefund;
        }

        public void setIsPartRefund(int isPartRefund) {
            this.isPartRefund = isPartRefund;
        }

        public String getCoinDeductionApportion() {
            return coinDeductionApportion;
        }

        public void setCoinDeductionApportion(String coinDeductionApportion) {
            this.coinDeductionApportion = coinDeductionApportion;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getOrdersSn() {
            return ordersSn;
        }

        public void setOrdersSn(String ordersSn) {
            this.ordersSn = ordersSn;
        }

        public int getOrdersAddUser() {
            return ordersAddUser;
        }

        public void setOrdersAddUser(int ordersAddUser) {
            this.ordersAddUser = ordersAddUser;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public int getCostStatus() {
            return costStatus;
        }

        public void setCostStatus(int costStatus) {
            this.costStatus = costStatus;
        }

        public String getGoodsCategoryTag() {
            return goodsCategoryTag;
        }

        public void setGoodsCategoryTag(String goodsCategoryTag) {
            this.goodsCategoryTag = goodsCategoryTag;
        }

        public String getGoodsSn() {
            return goodsSn;
        }

        public void setGoodsSn(String goodsSn) {
            this.goodsSn = goodsSn;
        }

        public int getGoodsRefundableTime() {
            return goodsRefundableTime;
        }

        public void setGoodsRefundableTime(int goodsRefundableTime) {
            this.goodsRefundableTime = goodsRefundableTime;
        }

        public String getLiveStream() {
            return liveStream;
        }

        public void setLiveStream(String liveStream) {
            this.liveStream = liveStream;
        }

        public int getCompleteUid() {
            return completeUid;
        }

        public void setCompleteUid(int completeUid) {
            this.completeUid = completeUid;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getOrdersDiscountApportion() {
            return ordersDiscountApportion;
        }

        public void setOrdersDiscountApportion(String ordersDiscountApportion) {
            this.ordersDiscountApportion = ordersDiscountApportion;
        }

        public String getPostage() {
            return postage;
        }

        public void setPostage(String postage) {
            this.postage = postage;
        }

        public String getLiveInfo() {
            return liveInfo;
        }

        public void setLiveInfo(String liveInfo) {
            this.liveInfo = liveInfo;
        }
    }

    /**
     * Nested static record referenced by OrderBean.server. It keeps no link back to an order, so
     * one instance can be assigned to several orders, and an edit to it then shows in all of them.
     */
    public static class ServerBean extends BaseBean{

        /**
         * All three fields are null until set, and the accessors below neither trim nor check
         * them.
         */
        public String accid;
        public String name;
        public String avatar;

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

}
