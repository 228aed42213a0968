/*
 * Requests the current user's service regions; with no parameters, data is an empty JSON object
 * and only the token identifies the user.
 */
package dev.jk.com.piano.technician.entity.request;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;

public class PersonAreaScopeReqEntity extends BaseReqEntity {
    public PersonAreaScopeReqEntity(String token) {
        requestUrl=Constant.mWebAddress+"/user/myOptRegions?";
        map.put("data", "{}");
        map.put("token",token);
    }
}
