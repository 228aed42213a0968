/*
 * Builds the log-recording request: the log name goes into the JSON data parameter, and the token
 * is sent as its own parameter.
 */
package dev.jk.com.piano.common;

import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

public class LogReqEntity extends BaseReqEntity {
    public LogReqEntity(String logName, String token) {
        requestUrl = Constant.mWebAddress + "/record/log?";
        dataMap.put("funcName", logName);
        map.put("data", BaseEntity.gson.toJson(dataMap));
        map.put("token", token);
    }
}
