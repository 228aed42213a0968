/*
 * Requests the current customer's profile, sending the token with an empty JSON object as data.
 */
package dev.jk.com.piano.user.entity.requsest;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;

public class UserInfoReqEntity extends BaseReqEntity {
	
	public UserInfoReqEntity(String token) {
		requestUrl = Constant.mWebAddress + "/user/getCusInfo?";
		map.put("data", "{}");
		map.put("token", token);
	}
}
