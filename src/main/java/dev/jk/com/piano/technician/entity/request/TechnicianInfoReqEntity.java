/*
 * Requests the technician profile; data is an empty JSON object, so the token alone selects the
 * user.
 */
package dev.jk.com.piano.technician.entity.request;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;

public class TechnicianInfoReqEntity extends BaseReqEntity {
    public TechnicianInfoReqEntity(String token) {
        requestUrl=Constant.mWebAddress+"/user/getTechInfo?";
        map.put("data", "{}");
        map.put("token",token);
    }
}
