/*
 * Holds the relative endpoint paths used in MainServices annotations. They must stay compile-time
 * constant strings, because annotation values require constants.
 */
package com.nortatec.module.main.http;

public interface MainUrls {

    /**
     * 创建订单
     */
    String API_ORDER_CREATE = "/api/order/create";

    String API_BANNER = "/api/common/banner";

    String API_ADDRESS_LIST = "/api/user/address/list";

    /**
     * 拉去用户信息
     */
    String API_GET_USER_INFO = "/api/user/info";

    /**
     * 上报数据
     */
    String API_SEND_DATA_STATE = "/dbaudit.php";

}
