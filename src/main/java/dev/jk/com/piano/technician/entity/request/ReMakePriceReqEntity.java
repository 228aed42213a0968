/*
 * Builds the same orderNo and amount payload as MakePriceReqEntity but targets the reSetAmount
 * endpoint; the token is sent outside the JSON data.
 */
package dev.jk.com.piano.technician.entity.request;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

/**
 * 变更价格的参数
 */
public class ReMakePriceReqEntity extends BaseReqEntity {
    public ReMakePriceReqEntity(String orderNo, float amount, String token) {
        requestUrl=Constant.mWebAddress+"/order/tech/reSetAmount?";
        dataMap.put("orderNo",orderNo);
        dataMap.put("amount",amount);
        map.put("data", BaseEntity.gson.toJson(dataMap));
        map.put("token",token);
    }
}
