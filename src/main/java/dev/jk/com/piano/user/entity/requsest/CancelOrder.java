/*
 * Builds an order-cancel request: the order number is serialized into the JSON data parameter and
 * the user token is sent as a separate parameter.
 */
package dev.jk.com.piano.user.entity.requsest;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

public class CancelOrder extends BaseReqEntity {

	public CancelOrder(String orderNo, String token) {
		
		requestUrl = Constant.mWebAddress + "/order/cus/cancelOrder";
		
		dataMap.put("orderNo", orderNo);
		map.put("data", BaseEntity.gson.toJson(dataMap));
		map.put("token", token);
	}
	
}
