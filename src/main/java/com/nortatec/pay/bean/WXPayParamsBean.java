/*
 * Holds the six string parameters of a WeChat prepay order, which WXPayUtils.pay copies field by
 * field into a PayReq. Every getter maps null to an empty string, so neither callers nor
 * checkParams ever see null.
 */
package com.nortatec.pay.bean;

import com.lib.base.bean.BaseBean;

public class WXPayParamsBean extends BaseBean {

    public String nonceStr;
    public String packageStr;
    public String partnerId;
    public String prepayId;
    public String sign;
    public String timestamp;

    /**
     * Returns true when at least one parameter is null or empty, and false only when all six are
     * present; for example a bean with every field set except sign yields true.
     */
    public boolean checkParams() {
        return getNonceStr().equals("") ||
                getPackageStr().equals("") ||
                getPartnerId().equals("") ||
                getPrepayId().equals("") ||
                getSign().equals("") ||
                getTimestamp().equals("");
    }

    public String getNonceStr() {
        return nonceStr == null ? "" : nonceStr;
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

    /**
     * Setters store values as given, including null, which the getters later report as an empty
     * string.
     */
    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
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
}
