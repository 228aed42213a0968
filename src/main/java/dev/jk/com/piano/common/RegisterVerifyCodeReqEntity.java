/*
 * Builds the request for a registration code: it targets sendCodeForReg on Constant.mWebAddress
 * and puts the phone, as JSON under "data", into the request map.
 */
package dev.jk.com.piano.common;

import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

public class RegisterVerifyCodeReqEntity extends BaseReqEntity{

    public RegisterVerifyCodeReqEntity(String telephone) {
        requestUrl = Constant.mWebAddress + "/user/sendCodeForReg?";

        dataMap.put("telephone", telephone);
        // 添加data数据，并转换为json数据
        map.put("data", BaseEntity.gson.toJson(dataMap));
    }
}
