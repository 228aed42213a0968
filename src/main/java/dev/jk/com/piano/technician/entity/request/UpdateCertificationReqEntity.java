/*
 * Tells the server the image name of a newly uploaded qualification certificate; the activity
 * sends the Qiniu image name here after the upload succeeds.
 */
package dev.jk.com.piano.technician.entity.request;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

public class UpdateCertificationReqEntity extends BaseReqEntity {
    public UpdateCertificationReqEntity(String imgName,String token) {
        requestUrl= Constant.mWebAddress+"/user/updateQualityCertificate";
        dataMap.put("imgName",imgName);
        map.put("data",BaseEntity.gson.toJson(dataMap));
        map.put("token",token);
    }
}
