/*
 * Builds the technician-detail request from a technician ID and page number, both serialized into
 * the JSON data parameter; unlike most requests here, no token is sent.
 */
package dev.jk.com.piano.user.entity.requsest;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

/**
 * 用户输入后获取技师信息（通过输入的技师userId）
 *
 */
public class TechInfoToUserReqEntity extends BaseReqEntity{

	/**
	 * 用户输入后获取技师信息
	 * @param techId: 技师ID
	 * @param pageNo: 分页页码
	 */
	public TechInfoToUserReqEntity(String techId, int pageNo) {
		requestUrl = Constant.mWebAddress + "/tech/detail?";
		
		dataMap.put("techId", techId);
		dataMap.put("pageNo", pageNo);
		map.put("data", BaseEntity.gson.toJson(dataMap));
	}

}
