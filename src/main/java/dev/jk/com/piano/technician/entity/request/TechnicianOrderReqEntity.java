/*
 * Builds one page of the technician's order list request: state, isWorking and pageNo are
 * serialised as JSON data, and the token is sent beside them.
 */
package dev.jk.com.piano.technician.entity.request;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

public class TechnicianOrderReqEntity extends BaseReqEntity {
    /**
     * state and isWorking are boxed Integers, so callers may pass null for them; pageNo is a plain
     * int and always has a value.
     */
    public TechnicianOrderReqEntity(Integer state,Integer isWorking,int pageNo,String token) {
        requestUrl=Constant.mWebAddress+"/order/tech/mylist?";
        dataMap.put("state",state);
        dataMap.put("isWorking",isWorking);
        dataMap.put("pageNo", pageNo);
        map.put("data", BaseEntity.gson.toJson(dataMap));
        map.put("token",token);
    }

}
