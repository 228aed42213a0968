package dev.jk.com.piano.user.entity.requsest;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

public class FillCommentReqEntity extends BaseReqEntity{

	/**
	 * 完成订单后 客户评论
	 * @param orderNo: 订单编号
	 * @param rating: 总评星级
	 * @param content: 评论内容
	 * @param token: 用户令牌
	 */
	public FillCommentReqEntity(String orderNo, float rating, String content,
			String token) {
		
		requestUrl = Constant.mWebAddress + "/order/cus/commentOrder?";
		
		dataMap.put("orderNo", orderNo);
		dataMap.put("rating", rating);
		
		dataMap.put("content", content);
		map.put("data", BaseEntity.gson.toJson(dataMap));
		map.put("token", token);
	}
	
}
