/*
 * Sends the technician's edited instrument scope: the given response entities are serialised as
 * they are under optInstruments, so their Gson-visible fields go to the server, and the token is
 * sent beside the data.
 */
package dev.jk.com.piano.technician.entity.request;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;
import dev.jk.com.piano.technician.entity.response.PersonInstrumentScopeResEntity;

import java.util.List;

public class UpdateInstrumentScopeReqEntity extends BaseReqEntity {
    public UpdateInstrumentScopeReqEntity(List<PersonInstrumentScopeResEntity> optInstruments, String token) {
        requestUrl=Constant.mWebAddress+"/user/modifyOptInstruments?";
        dataMap.put("optInstruments",optInstruments);
        map.put("data",BaseEntity.gson.toJson(dataMap));
        map.put("token",token);
    }
}
