/*
 * Builds a request despite its name. The phone number, verification code and verify token go into
 * dataMap, which is sent as JSON under "data" without a login token.
 */
package dev.jk.com.piano.common;

import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

public class ValidVerifyCodeResEntity extends BaseReqEntity{
    public ValidVerifyCodeResEntity(String telephone, String verifyCode,String verifyToken){
        requestUrl = Constant.mWebAddress + "/user/validTelForReg?";

        dataMap.put("telephone", telephone);
        dataMap.put("verifyCode", verifyCode);
        dataMap.put("verifyToken", verifyToken);

        map.put("data" , BaseEntity.gson.toJson(dataMap));
    }
}
