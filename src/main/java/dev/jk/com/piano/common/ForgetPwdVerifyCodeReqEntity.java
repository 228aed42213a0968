/*
 * Asks the server to send a reset code to a phone. The data becomes a JSON object whose only key
 * is telephone, and no token parameter is sent.
 */
package dev.jk.com.piano.common;

import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

/**
 * 忘记密码，获取验证码接口请求实体类
 */
public class ForgetPwdVerifyCodeReqEntity extends BaseReqEntity {

    public ForgetPwdVerifyCodeReqEntity(String telephone){
        requestUrl = Constant.mWebAddress + "/user/sendCodeForReset?";

        dataMap.put("telephone", telephone);
        map.put("data",BaseEntity.gson.toJson(dataMap));
    }
}
