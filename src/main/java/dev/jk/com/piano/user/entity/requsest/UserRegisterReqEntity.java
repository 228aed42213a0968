/*
 * Builds the registration request: the account fields are nested under userInfo, and verifyCode
 * and verifyToken sit beside it in the JSON data parameter; no token is sent.
 */
package dev.jk.com.piano.user.entity.requsest;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;
import dev.jk.com.piano.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

public class UserRegisterReqEntity extends BaseReqEntity{
	
	public UserRegisterReqEntity(String nickname, String telephone, int sex, 
			String password, String verifyCode, String verifyToken) {
		requestUrl = Constant.mWebAddress + "/user/register?";
		
		Map<String, Object> userMap = new HashMap<String, Object>();
		userMap.put("nickname", nickname);
		userMap.put("telephone", telephone);
		userMap.put("sex", sex);
		// Only the digest from MD5Util.encodeByMD5 is put in the map, not the password as typed.
		userMap.put("password", MD5Util.encodeByMD5(password));
		// type goes as the string "0", while sex is put as an int.
		userMap.put("type", "0");
		
		dataMap.put("userInfo", userMap);
		dataMap.put("verifyCode", verifyCode);
		dataMap.put("verifyToken", verifyToken);
		
		map.put("data", BaseEntity.gson.toJson(dataMap));
	}

}
