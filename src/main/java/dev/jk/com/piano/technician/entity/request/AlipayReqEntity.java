/*
 * Builds the Alipay payment request for an order: the order number goes into the JSON data field,
 * and the token is read from SharePreferencesManager after it is initialised.
 */
package dev.jk.com.piano.technician.entity.request;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.BaseEntity;

public class AlipayReqEntity extends BaseReqEntity {
    public AlipayReqEntity(String orderNo) {
        requestUrl=Constant.mWebAddress+"/order/cus/pay/alipay?";
        dataMap.put("orderNo",orderNo);
        SharePreferencesManager.init();
        map.put("data", BaseEntity.gson.toJson(dataMap));
        map.put("token",SharePreferencesManager.getToken());
    }
}
