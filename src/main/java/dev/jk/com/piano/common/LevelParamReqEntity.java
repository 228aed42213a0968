/*
 * Requests the level parameters with empty JSON data. The two type getters tell the caller to
 * parse the reply either as a list of LevelParamReqResEntity or as a single one.
 */
package dev.jk.com.piano.common;

import com.google.gson.reflect.TypeToken;

import dev.jk.com.piano.config.Constant;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取职称参数接口请求实体类
 */
public class LevelParamReqEntity extends BaseReqEntity {

    public LevelParamReqEntity() {
        requestUrl = Constant.mWebAddress + "/config/param/level?";
        map.put("data", "{}");
    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken subclass keeps the List element type, which erasure would drop
        // from a class literal.
        return new TypeToken<List<LevelParamReqResEntity>>() {
        }.getType();
    }

    @Override
    public Type getObjType() {
        return LevelParamReqResEntity.class;
    }
}
