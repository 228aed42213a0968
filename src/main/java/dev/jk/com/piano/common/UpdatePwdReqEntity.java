/*
 * Builds the change-password request. Both passwords are MD5-hashed into dataMap, which is sent as
 * JSON under "data", with the login token beside it.
 */
package dev.jk.com.piano.common;

import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;
import dev.jk.com.piano.utils.MD5Util;

public class UpdatePwdReqEntity extends BaseReqEntity {

    public UpdatePwdReqEntity(String oldPwd, String newPwd, String token) {
        requestUrl = Constant.mWebAddress + "/user/modifyPassword?";

        dataMap.put("password", MD5Util.encodeByMD5(oldPwd));
        dataMap.put("newPassword", MD5Util.encodeByMD5(newPwd));

        map.put("data" , BaseEntity.gson.toJson(dataMap));
        map.put("token", token);
    }
}
