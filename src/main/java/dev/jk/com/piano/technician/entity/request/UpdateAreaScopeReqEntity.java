/*
 * Sends the technician's edited service regions: the given response entities are serialised as
 * they are under optRegions, so their Gson-visible fields go to the server, and the token is sent
 * beside the data.
 */
package dev.jk.com.piano.technician.entity.request;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;
import dev.jk.com.piano.technician.entity.response.PersonAreaScopeResEntity;

import java.util.List;

public class UpdateAreaScopeReqEntity extends BaseReqEntity {
    public UpdateAreaScopeReqEntity(List<PersonAreaScopeResEntity> personAreaScopeResEntityList, String token) {
        requestUrl=Constant.mWebAddress+"/user/modifyOptRegions?";
        dataMap.put("optRegions",personAreaScopeResEntityList);
        map.put("data", BaseEntity.gson.toJson(dataMap));
        map.put("token",token);
    }
}
