/*
 * Builds the request that sends a verification code to the new number for rebinding; the number
 * goes into data and the session token is sent alongside.
 */
package dev.jk.com.piano.common;

import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

/**
 * 重新绑定手机号的验证码
 */
public class RebindTelephoneVerifyCodeReqEntity extends BaseReqEntity {

    public RebindTelephoneVerifyCodeReqEntity(String telephone, String token) {
        requestUrl = Constant.mWebAddress + "/user/sendCodeForRebind?";
        dataMap.put("telephone", telephone);
        map.put("data", BaseEntity.gson.toJson(dataMap));
        map.put("token", token);
    }

}
