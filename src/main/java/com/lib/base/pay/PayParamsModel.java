/*
 * Holds a payment request as parsed data: the block and payMethod strings plus a nested
 * PayParamsBean carrying the signed fields a client payment call needs. String getters turn null
 * into an empty string, so callers that use getters never see null text. The public fields bypass
 * that rule. getPayParams can still return null.
 */
package com.lib.base.pay;

import com.lib.base.model.BaseModel;

public class PayParamsModel extends BaseModel {
    public String block;
    public String payMethod;
    public PayParamsBean payParams;

    public String getBlock() {
        // An unset or null block reads as "", so comparing it with equals needs no null check.
        return block == null ? "" : block;
    }

    public String getPayMethod() {
        return payMethod == null ? "" : payMethod;
    }

    public PayParamsBean getPayParams() {
        // Unlike the string getters, this has no fallback and returns null when no parameters were
        // set.
        return payParams;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayParams(PayParamsBean payParams) {
        this.payParams = payParams;
    }

    /**
     * Both the nested bean and the outer model extend BaseModel, so the outer model carries this
     * bean as a typed child.
     */
    public static class PayParamsBean extends BaseModel {
        public String nonceStr;
        public String orderStr;
        /**
         * The order number is an int, so an absent value reads as 0, not as empty.
         */
        public int outTradeNo;
        public String packageStr;
        public String partnerId;
        public String prepayId;
        public String sign;
        public String timestamp;
        /**
         * Like outTradeNo, this int defaults to 0 when the source omits it.
         */
        public int zeroOrder;

        public String getNonceStr() {
            return nonceStr == null ? "" : nonceStr;
        }

        public String getOrderStr() {
            return orderStr == null ? "" : orderStr;
        }

        public int getOutTradeNo() {
            return outTradeNo;
        }

        public String getPackageStr() {
            return packageStr == null ? "" : packageStr;
        }

        public String getPartnerId() {
            return partnerId == null ? "" : partnerId;
        }

        public String getPrepayId() {
            return prepayId == null ? "" : prepayId;
        }

        public String getSign() {
            return sign == null ? "" : sign;
        }

        public String getTimestamp() {
            return timestamp == null ? "" : timestamp;
        }

        public int getZeroOrder() {
            return zeroOrder;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public void setOrderStr(String orderStr) {
            this.orderStr = orderStr;
        }

        public void setOutTradeNo(int outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        public void setPackageStr(String packageStr) {
            this.packageStr = packageStr;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setZeroOrder(int zeroOrder) {
            this.zeroOrder = zeroOrder;
        }
    }
}
