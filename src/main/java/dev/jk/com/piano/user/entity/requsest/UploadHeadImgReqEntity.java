/*
 * Builds the request that sets the user's avatar by image name, serialized into the JSON data
 * parameter, with the user token as a separate parameter.
 */
package dev.jk.com.piano.user.entity.requsest;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

/**
 * 上传用户头像请求
 *
 */
public class UploadHeadImgReqEntity extends BaseReqEntity{

	/**
	 * 上传用户头像请求
	 * @param imgName: 上传图片名
	 * @param token: 用户令牌
	 */
	public UploadHeadImgReqEntity(String imgName, String token) {
		requestUrl = Constant.mWebAddress + "/user/updateHeadImg?";
		
		dataMap.put("imgName", imgName);
		map.put("data", BaseEntity.gson.toJson(dataMap));
		map.put("token", token);
	}
	
}
