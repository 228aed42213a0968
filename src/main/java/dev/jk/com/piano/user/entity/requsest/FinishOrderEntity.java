/*
 * Builds the request that marks an order complete: the order number is serialized as JSON into the
 * data parameter, and the user token is sent as its own parameter.
 */
package dev.jk.com.piano.user.entity.requsest;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

public class FinishOrderEntity extends BaseReqEntity {

	/**
	 * 完成订单
	 * @param orderNo: 订单编号
	 * @param token: 用户令牌
	 */
	public FinishOrderEntity(String orderNo, String token) {
		requestUrl = Constant.mWebAddress + "/order/cus/completeOrder?";
		
		dataMap.put("orderNo", orderNo);
		map.put("data", BaseEntity.gson.toJson(dataMap));
		map.put("token", token);
	}
	
}
