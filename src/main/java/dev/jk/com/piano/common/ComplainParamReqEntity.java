/*
 * Requests the complaint types with empty JSON data. The list and object types stay at the base
 * class's null defaults.
 */
package dev.jk.com.piano.common;

import dev.jk.com.piano.config.Constant;

/**
 * 获取投诉类型接口地址
 */
public class ComplainParamReqEntity extends BaseReqEntity {

    public ComplainParamReqEntity() {
        requestUrl = Constant.mWebAddress + "/config/param/complaint?";
        map.put("data", "{}");
    }
}
