/*
 * Builds the message-list request by serializing date and type together into the data parameter;
 * it sends no token parameter.
 */
package dev.jk.com.piano.common;

import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;

public class MessageReqEntity extends BaseReqEntity {

public MessageReqEntity(String date, Integer type) {
    requestUrl = Constant.mWebAddress + "/message/list?";
    dataMap.put("date", date);
    dataMap.put("type", type);
    map.put("data", BaseEntity.gson.toJson(dataMap));
}
}
