/*
 * Default request description that subclass constructors fill in. They set requestUrl and put form
 * parameters in map, usually after serializing dataMap to JSON under the "data" key. The caller
 * may set mType, which getType returns; the list and object type getters return null unless a
 * subclass overrides them.
 */
package dev.jk.com.piano.common;

import dev.jk.com.piano.http.BaseEntity;
import dev.jk.com.piano.http.IBaseRequestEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class BaseReqEntity implements IBaseRequestEntity {

    /**
     * Form parameters sent with the request, as returned by requestParams.
     */
    public Map<String, String> map = new HashMap<String, String>();
    /**
     * Staging area for the JSON body. Subclasses serialize it into map's "data" entry, so anything
     * added after that point is not sent.
     */
    public Map<String, Object> dataMap = new HashMap<String, Object>();
    public Type mType = null;

    public String requestUrl = null;
    public int pageNo = 1;

    @Override
    public Type getListType() {
        return null;
    }

    @Override
    public Type getObjType() {
        return null;
    }

    @Override
    public Type getType() {
        return mType;
    }

    @Override
    public String requestUrl() {
        return requestUrl;
    }

    @Override
    public int requestDate() {
        return BaseEntity.REQUESTDATE;
    }

    /**
     * 请求参数
     */
    @Override
    public Map<String, String> requestParams() {
        return map;
    }
}
