/*
 * Builds the paged request for comments left on one technician, putting the technician ID and page
 * number in the JSON data parameter.
 */
package dev.jk.com.piano.user.entity.requsest;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

/**
 * 客户评论列表（技师评论标签二级）
 */
public class TechnicianCommentReqEntity extends BaseReqEntity{

	/**
	 * 客户评论列表（通过技师id获取到的技术人员评论列表）
	 * @param techId ：技师ID
	 * @param pageNo: 分页页码
	 */
	public TechnicianCommentReqEntity(String techId, int pageNo) {
		requestUrl = Constant.mWebAddress + "/order/tech/commentList?";
		
		dataMap.put("techId", techId);
		dataMap.put("pageNo", pageNo);
		// No token entry is put in map, so only data goes with this request.
		map.put("data", BaseEntity.gson.toJson(dataMap));
	}

}
