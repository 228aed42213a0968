/*
 * Holds a technician's profile edits in public fields. updateTechInfoParam splits them into a
 * userInfo section for sex and image and a techInfo section for name, work area and introduction.
 * It then serializes both sections into the data parameter, with the token beside it. Fill the
 * fields before the call, because it reads them only when it runs.
 */
package dev.jk.com.piano.user.entity.requsest;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新技术用户信息
 *
 */
public class UpdateTechInfo extends BaseReqEntity{
	public Integer sex;
	public String img;
	
	public String realName;
	public Integer workAreaId;
	public String workProvince, workCity;
	public String workPlace, workAddress;
	public String introduce;
	
	public String token;
	
	public void updateTechInfoParam() {
		requestUrl = Constant.mWebAddress + "/user/updateTechInfo?";
		//======================数据采集开始================
		Map<String, Object> userInfoMap = new HashMap<String, Object>();
		userInfoMap.put("sex", sex);
		userInfoMap.put("img", img);
		// Each call builds fresh section maps and replaces the earlier ones under the same keys in
		// dataMap.
		dataMap.put("userInfo", userInfoMap);
		
		Map<String, Object> techInfoMap = new HashMap<String, Object>();
		techInfoMap.put("realName", realName);
		techInfoMap.put("workAreaId", workAreaId);
		techInfoMap.put("workProvince", workProvince);
		techInfoMap.put("workCity", workCity);
		techInfoMap.put("workPlace", workPlace);
		techInfoMap.put("workAddress", workAddress);
		techInfoMap.put("introduce",introduce);
		dataMap.put("techInfo", techInfoMap);
		//======================数据采集结束================
		
		//======================打包===============
		map.put("data", BaseEntity.gson.toJson(dataMap));
		map.put("token", token);
	}
	
}
