/*
 * Builds the request for one page of the user's point history: pageNo is serialized into the data
 * parameter, and the token is sent alongside.
 */
package dev.jk.com.piano.common;

import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

public class PointListReqEntity extends BaseReqEntity {
    /**
     * 构造函数
     * @param pageNo 查询页数
     * @param token
     */
    public PointListReqEntity(int pageNo, String token) {
        requestUrl = Constant.mWebAddress + "/user/myPointList?";
        dataMap.put("pageNo", pageNo);

        map.put("data", BaseEntity.gson.toJson(dataMap));

        map.put("token", token);

    }
}
