/*
 * Requests the instrument category list, which sends an empty JSON object and no token, and tells
 * the caller what types to read the reply as.
 */
package dev.jk.com.piano.user.entity.requsest;

import com.google.gson.reflect.TypeToken;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.common.InstrumentReqResEntity;
import dev.jk.com.piano.config.Constant;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 乐器类别列表
 *
 */
public class InstrumentRepairReqEntity extends BaseReqEntity{
	
	public InstrumentRepairReqEntity() {
		requestUrl = Constant.mWebAddress + "/instrument/list?";
		
		map.put("data", "{}");
	}
	
	
	@Override
	public Type getListType() {
		return new TypeToken<List<InstrumentReqResEntity>>(){}.getType();
	}
	
	@Override
	public Type getObjType() {
		return InstrumentReqResEntity.class;
	}
	
}
