/*
 * Builds the request that rebinds the account to a new telephone number: the MD5-hashed password,
 * the new number, the verification code and its token are serialized into data, and the session
 * token is sent separately.
 */
package dev.jk.com.piano.common;

import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;
import dev.jk.com.piano.utils.MD5Util;

public class RebindTelephoneReqEntity extends BaseReqEntity {

    public RebindTelephoneReqEntity(
            String password,
            String telephone,
            String verifyCode,
            String verifyToken,
            String token) {
        requestUrl = Constant.mWebAddress + "/user/rebindTelephone?";
        dataMap.put(
                "password",
                MD5Util.encodeByMD5(password)); // 需要MD5加密
        dataMap.put("telephone", telephone);
        dataMap.put("verifyCode", verifyCode);
        dataMap.put("verifyToken", verifyToken);

        map.put("data", BaseEntity.gson.toJson(dataMap));
        map.put("token", token);
    }
}
