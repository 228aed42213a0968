/*
 * Requests one page of the bill list. The page number travels inside the JSON data, so pageNo 2
 * gives {"pageNo":2}, while the token is sent as a separate form parameter.
 */
package dev.jk.com.piano.common;

import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

/**
 * 获取意向单列表
 */
public class BillListReqEntity extends BaseReqEntity{

    public BillListReqEntity(int pageNo, String token){
        requestUrl = Constant.mWebAddress + "/user/myBillList?";
        dataMap.put("pageNo", pageNo);
        map.put("data", BaseEntity.gson.toJson(dataMap));
        map.put("token", token);

    }


}
