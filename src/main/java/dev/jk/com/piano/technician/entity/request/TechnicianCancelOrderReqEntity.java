/*
 * Builds the tech cancelOrder request: the order number is serialised as the JSON data field, and
 * the caller's token is put in the map beside it.
 */
package dev.jk.com.piano.technician.entity.request;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

/**
 * 技师取消当前订单请求参数
 */
public class TechnicianCancelOrderReqEntity extends BaseReqEntity {
    public TechnicianCancelOrderReqEntity(String orderNo,String token) {
        requestUrl=Constant.mWebAddress+"/order/tech/cancelOrder";
        dataMap.put("orderNo",orderNo);
        map.put("data", BaseEntity.gson.toJson(dataMap));
        map.put("token",token);
    }
}
