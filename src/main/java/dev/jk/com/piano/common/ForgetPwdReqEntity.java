/*
 * Builds the reset-password request. The new password is hashed with MD5Util, then the password,
 * phone, code and verify token are serialized together as the "data" JSON. No token form parameter
 * is added, unlike the bill list request.
 */
package dev.jk.com.piano.common;

import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;
import dev.jk.com.piano.utils.MD5Util;

/**
 * 提交修改登录密码接口请求实体类
 */
public class ForgetPwdReqEntity extends BaseReqEntity {

    public ForgetPwdReqEntity(String newPassword, String telephone, String verifyCode, String verifyToken){
        requestUrl = Constant.mWebAddress + "/user/resetPassword?";

        //明文密码MD5加密
        dataMap.put("newPassword",MD5Util.encodeByMD5(newPassword));
        dataMap.put("telephone", telephone);
        dataMap.put("verifyCode", verifyCode);
        dataMap.put("verifyToken",verifyToken);
        // dataMap is a HashMap, so the order of keys in the JSON is not fixed.
        map.put("data", BaseEntity.gson.toJson(dataMap));
    }
}
