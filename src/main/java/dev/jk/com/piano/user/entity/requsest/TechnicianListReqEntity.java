/*
 * Holds technician-list filters in public fields; technicianListParam copies them into dataMap and
 * serializes it as the data parameter, without a token.
 */
package dev.jk.com.piano.user.entity.requsest;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

/**
 * 技师列表
 *
 */
public class TechnicianListReqEntity extends BaseReqEntity {
	
	/** 乐器维修大类ID*/
	public int instruId;
	/**区域服务ID*/
	public Integer areaId;
	/** 性别*/
	public Integer sex;
	/**技能星级筛选*/
	public Float startLevel, endLevel;
	/**价格降序筛选*/
	public Boolean isPriceDesc;
	/**搬运服务*/
	public boolean isCarry;
	
	

	/**
	 * The boxed filters can be null when unset, while instruId and isCarry always send a value, 0
	 * and false by default; pageNo is inherited, so the caller must set it first.
	 */
	public void technicianListParam() {
		
		requestUrl = Constant.mWebAddress + "/tech/list?";
		dataMap.put("instruId", instruId);
		dataMap.put("areaId", areaId);
		dataMap.put("sex", sex);
		dataMap.put("startLevel", startLevel);
		dataMap.put("endLevel", endLevel);
		dataMap.put("isPriceDesc", isPriceDesc);
		dataMap.put("isCarry", isCarry);
		dataMap.put("pageNo", pageNo);
		map.put("data", BaseEntity.gson.toJson(dataMap));
	}
	
}
