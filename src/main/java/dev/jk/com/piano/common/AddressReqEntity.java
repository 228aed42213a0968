/*
 * Builds the area list request. The constructor sets the URL and an empty JSON data parameter, and
 * the two type getters tell the caller how to parse the reply as a list or as a single item.
 */
package dev.jk.com.piano.common;

import com.google.gson.reflect.TypeToken;

import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.IBaseRequestEntity;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 接口地址
 */
public class AddressReqEntity extends BaseReqEntity implements IBaseRequestEntity {
    public AddressReqEntity(){
        requestUrl = Constant.mWebAddress + "/area/list?";
        map.put("data", "{}");
    }
    /**
     * The anonymous TypeToken subclass keeps the List element type, which a plain class literal
     * would lose to erasure.
     */
    public Type getListType() {
        return new TypeToken<List<AddressReqResEntity>>() {
        }.getType();
    }
    public Type getObjType() {
        return AddressReqResEntity.class;
    }
}
