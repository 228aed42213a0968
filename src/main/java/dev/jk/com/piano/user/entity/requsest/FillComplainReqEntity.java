package dev.jk.com.piano.user.entity.requsest;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

/**
 * 投诉订单请求
 *
 */
public class FillComplainReqEntity extends BaseReqEntity{

	/**
	 * 投诉订单请求
	 * @param orderNo: 订单编号
	 * @param type: 投诉类型
	 * @param content: 投诉内容
	 * @param token: 用户令牌
	 */
	public FillComplainReqEntity(String orderNo, int type, String content, String token) {
		requestUrl = Constant.mWebAddress + "/order/cus/complainOrder?";
		
		dataMap.put("orderNo", orderNo);
		dataMap.put("type", type);
		dataMap.put("content", content);
		map.put("data", BaseEntity.gson.toJson(dataMap));
		map.put("token", token);
	}
	
}
