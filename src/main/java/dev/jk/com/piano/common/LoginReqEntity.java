/*
 * Builds the login request: the telephone and the MD5-hashed password are serialized together by
 * Gson into the single data parameter, with no token parameter since the user has none before
 * login.
 */
package dev.jk.com.piano.common;

import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;
import dev.jk.com.piano.utils.MD5Util;

public class LoginReqEntity extends BaseReqEntity {

    /**
     * 构造函数中直接设置了请求路径url ，和请求参数
     * @param telephone
     * @param password
     */
    public LoginReqEntity(String telephone, String password) {
        requestUrl = Constant.mWebAddress + "/user/login?";
        dataMap.put("telephone", telephone);
        dataMap.put("password", MD5Util.encodeByMD5(password)); // 需要MD5加密
        map.put("data", BaseEntity.gson.toJson(dataMap));
    }
}
