/*
 * Builds the paged request for the user's own complaint list.
 */
package dev.jk.com.piano.user.entity.requsest;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

/**
 * 我的投诉列表请求
 *
 */
public class ComplainListReqEntity extends BaseReqEntity{

	/**
	 * 我的投诉列表请求
	 * @param pageNo: 分页页码
	 * @param token: 用户令牌
	 */
	public ComplainListReqEntity(int pageNo, String token) {
		requestUrl = Constant.mWebAddress + "/order/cus/myComplainList?";
		
		dataMap.put("pageNo" , pageNo);
		// dataMap is serialized to a JSON string, so data carries text such as {"pageNo":2}, not a
		// nested object; the token stays outside it.
		map.put("data", BaseEntity.gson.toJson(dataMap));
		map.put("token", token);
	}
	
}
