/*
 * Builds the order-detail request: the order number goes into the JSON data parameter and the
 * token is added as a separate parameter.
 */
package dev.jk.com.piano.common;

import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

/**
 * 获取订单详情参数
 *
 */
public class OrderDetailReqEntity extends BaseReqEntity {
    /**
     * 构造函数
     * @param orderNo
     * @param token
     */
    public OrderDetailReqEntity(String orderNo, String token) {
        requestUrl = Constant.mWebAddress + "/order/detail?";
        dataMap.put("orderNo", orderNo);
        map.put("data", BaseEntity.gson.toJson(dataMap));
        map.put("token", token);
    }
}
