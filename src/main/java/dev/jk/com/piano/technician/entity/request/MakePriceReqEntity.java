/*
 * Builds the setAmount request for an order: orderNo and the float amount are serialised to JSON
 * under data, and the token is sent separately.
 */
package dev.jk.com.piano.technician.entity.request;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

/**
 * 设置价格的参数
 */
public class MakePriceReqEntity extends BaseReqEntity {
    public MakePriceReqEntity(String orderNo, float amount, String token) {
        requestUrl=Constant.mWebAddress+"/order/tech/setAmount?";
        dataMap.put("orderNo",orderNo);
        dataMap.put("amount",amount);
        map.put("data", BaseEntity.gson.toJson(dataMap));
        map.put("token",token);
    }
}
