/*
 * Builds the upload-token request; it has no parameters, so data is the empty JSON object literal.
 */
package dev.jk.com.piano.common;

import dev.jk.com.piano.config.Constant;

/**
 * 获取token的参数
 */
public class QiniuTokenReqEntity extends BaseReqEntity {

    public QiniuTokenReqEntity() {
        requestUrl = Constant.mWebAddress + "/qiniu/getUploadToken?";
        map.put("data", "{}");
    }
}
