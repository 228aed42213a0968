/*
 * Builds the setAlipayNo request: only alipayNo goes into the JSON data field, and the caller's
 * token is sent beside it.
 */
package dev.jk.com.piano.technician.entity.request;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

/**
 * 绑定支付宝账号请求参数
 */
public class BindAlipayReqEntity extends BaseReqEntity {
    public BindAlipayReqEntity(String alipayNo,String token) {
        requestUrl=Constant.mWebAddress+"/tech/setAlipayNo";
        dataMap.put("alipayNo",alipayNo);
        map.put("data", BaseEntity.gson.toJson(dataMap));
        map.put("token",token);
    }
}
