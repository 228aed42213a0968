/*
 * Holds a repair-service order in public fields; fillInstrumentRepairParam copies them into one
 * info map, nests it under info, and serializes that into the data parameter with the token
 * alongside. Unlike the carry request there is no carryInfo section, and field changes made after
 * the call are not sent.
 */
package dev.jk.com.piano.user.entity.requsest;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 填写维修服务单请求
 *
 */
public class FillInstrumentRepairReqEntity extends BaseReqEntity{

	/**乐器ID*/
	public int instruId;
	public String instruModel;
	public String instruName;
	/**区域Id*/
	public Integer areaId;
	public String address;
	public String province, city;
	public String cusName, cusTel;
	public String cusComment;
	/**乐器技术人员*/
	public String techUserId, techName;
	public String token;
	
	public int type;
	
	public void fillInstrumentRepairParam() {
		requestUrl = Constant.mWebAddress + "/order/create?";
		// info数据
		Map<String, Object> infoMap = new HashMap<String, Object>();
		infoMap.put("instruId", instruId);
		infoMap.put("areaId", areaId);
		infoMap.put("province", province);
		infoMap.put("city", city);
		infoMap.put("address", address);
		infoMap.put("instruModel", instruModel);
		infoMap.put("instruName", instruName);
		infoMap.put("cusComment", cusComment);
		infoMap.put("cusName", cusName);
		infoMap.put("cusTel", cusTel);
		infoMap.put("techUserId", techUserId);
		infoMap.put("techName", techName);
		
		// Fixed at 0, not taken from the type field; the carry request uses 1 on the same
		// endpoint.
		infoMap.put("type", 0);
		
		dataMap.put("info", infoMap);
		
		map.put("data", BaseEntity.gson.toJson(dataMap));
		map.put("token", token);
	}
	
}
