/*
 * Holds a carry-service order in public fields and packs it for the /order/create endpoint when
 * fillInstrumentCarryParam runs. The method copies the fields into two maps: info for the
 * instrument, service address, customer and technician, and carryInfo for the pickup point and
 * count. It then serializes both into the data parameter, with the token beside it. Set the fields
 * before the call, because changes made afterwards are not sent until it runs again.
 */
package dev.jk.com.piano.user.entity.requsest;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

import java.util.HashMap;
import java.util.Map;

public class FillInstrumentCarryReqEntity extends BaseReqEntity{
	public int instruId;
	public String instruModel;
	public String instruName;
	
	/**服务省AreaId*/
	public Integer areaId;
	public String address;
	public String province, city;
	
	public int carryCount;
	/**搬运起点省areaId*/
	public Integer areaIdFrom;
	/**搬运起点地址*/
	public String addressFrom;
	public String provinceFrom, cityFrom;
	
	public String cusName, cusTel;
	public String cusComment;
	
	public String techUserId, techName;
	public String token;
	public int type;
	
	public void fillInstrumentCarryParam() {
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
		
		// info.type is fixed at 1 here rather than read from the type field; the repair request
		// posts to the same endpoint with 0.
		infoMap.put("type", 1);
		
		dataMap.put("info", infoMap);
		
		Map<String, Object> carryInfoMap = new HashMap<String, Object>();
		// carryInfo数据
		carryInfoMap.put("areaIdFrom", areaIdFrom);
		carryInfoMap.put("provinceFrom", provinceFrom);
		carryInfoMap.put("cityFrom", cityFrom);
		carryInfoMap.put("addressFrom",addressFrom);
		carryInfoMap.put("carryCount",carryCount);
		
		dataMap.put("carryInfo", carryInfoMap);
		
		map.put("data", BaseEntity.gson.toJson(dataMap));
		map.put("token", token);
	}
	
}
