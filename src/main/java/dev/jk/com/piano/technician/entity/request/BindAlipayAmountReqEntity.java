/*
 * Request parameters for the tech validateAlipayNo endpoint: the Alipay account number and the
 * float amount are serialised together as the JSON data field, and the caller supplies the token.
 */
package dev.jk.com.piano.technician.entity.request;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

/**
 * 绑定支付宝账号请求参数
 */
public class BindAlipayAmountReqEntity extends BaseReqEntity {
    public BindAlipayAmountReqEntity(String alipayNo,float amount,String token) {
        requestUrl=Constant.mWebAddress+"/tech/validateAlipayNo";
        dataMap.put("alipayNo",alipayNo);
        dataMap.put("amount",amount);
        map.put("data", BaseEntity.gson.toJson(dataMap));
        map.put("token",token);
    }
}
