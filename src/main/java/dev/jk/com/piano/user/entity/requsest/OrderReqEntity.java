/*
 * Builds the paged request for the customer's order list, filtered by isWorking; both numbers go
 * into the JSON data parameter and the token is sent separately.
 */
package dev.jk.com.piano.user.entity.requsest;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

/**
 * 订单中心/我的订单请求
 *
 */
public class OrderReqEntity extends BaseReqEntity{
	
	/**
	 * 订单列表请求
	 * @param isWorking: 是否服务中
	 * @param pageNo: 分页页数
	 * @param token: 用户令牌
	 */
	public OrderReqEntity(int isWorking, int pageNo, String token) {
		requestUrl = Constant.mWebAddress + "/order/cus/mylist?";
		
		dataMap.put("isWorking", isWorking);
		dataMap.put("pageNo", pageNo);
		map.put("data", BaseEntity.gson.toJson(dataMap));
		map.put("token", token);
	}

}
