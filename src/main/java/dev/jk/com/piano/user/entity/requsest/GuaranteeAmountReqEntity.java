/*
 * Builds the paged request for a technician's guarantee-deposit records, with the page number in
 * the JSON data parameter and the token beside it.
 */
package dev.jk.com.piano.user.entity.requsest;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

/**
 * 技师保证金明细请求
 *
 */
public class GuaranteeAmountReqEntity extends BaseReqEntity{

	/**
	 * 技师保证金明细请求
	 * @param pageNo: 分页页数
	 * @param token: 用户令牌
	 */
	public GuaranteeAmountReqEntity(int pageNo, String token) {
		requestUrl = Constant.mWebAddress + "/tech/myGuaranteeList?";
		
		dataMap.put("pageNo", pageNo);
		map.put("data", BaseEntity.gson.toJson(dataMap));
		map.put("token", token);
	}
}
