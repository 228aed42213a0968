/*
 * Holds an ordinary user's profile edits in public fields; updateUserInfoParam sends nickname, sex
 * and image under userInfo and the home area and address under cusInfo, serialized into the data
 * parameter with the token beside it.
 */
package dev.jk.com.piano.user.entity.requsest;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新普通用户信息
 *
 */
public class UpdateUserInfo extends BaseReqEntity {
	public String nickname;
	public Integer sex;
	public String img;

	/**
	 * Boxed, so an unset area stays null rather than 0.
	 */
	public Integer homeAreaId;
	public String homeProvince, homeCity;
	public String homePlace, homeAddress;
	
	public String token;
	
	/**
	 * The fields are read only when this runs, so set them first; a second call replaces both
	 * sections with fresh maps.
	 */
	public void updateUserInfoParam() {
		requestUrl = Constant.mWebAddress + "/user/updateCusInfo?";
		//===================开始变更数据=================
		Map<String, Object> userInfoMap = new HashMap<String, Object>();
		userInfoMap.put("nickname", nickname);
		userInfoMap.put("sex", sex);
		userInfoMap.put("img", img);
		dataMap.put("userInfo", userInfoMap);
		
		Map<String, Object> cusInfoMap = new HashMap<String, Object>();
		cusInfoMap.put("homeAreaId", homeAreaId);
		cusInfoMap.put("homeProvince", homeProvince);
		cusInfoMap.put("homeCity", homeCity);
		cusInfoMap.put("homePlace", homePlace);
		cusInfoMap.put("homeAddress", homeAddress);
		dataMap.put("cusInfo", cusInfoMap);
		//=================变更数据结束===================
		map.put("data", BaseEntity.gson.toJson(dataMap));
		map.put("token", token);
	}

}
