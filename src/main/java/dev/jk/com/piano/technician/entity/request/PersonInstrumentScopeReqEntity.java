/*
 * Requests the current user's service instruments; with no parameters, data is an empty JSON
 * object and only the token identifies the user.
 */
package dev.jk.com.piano.technician.entity.request;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;

public class PersonInstrumentScopeReqEntity extends BaseReqEntity {
    public PersonInstrumentScopeReqEntity(String token) {
        requestUrl=Constant.mWebAddress+"/user/myOptInstruments?";
        map.put("data", "{}");
        map.put("token",token);
    }
}
