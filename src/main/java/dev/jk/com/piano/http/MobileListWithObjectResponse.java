/*
 * Generic reply body that adds to the base response a single data object, a list of the same type
 * and paging info. Callers choose T through a TypeToken so Gson can fill data or list.
 */
package dev.jk.com.piano.http;

import java.util.ArrayList;

/**
 * @Description:http响应：单个对象data、列表list及其分页信息pageInfo
 */
public class MobileListWithObjectResponse<T> extends BaseMobileResponse {

    private T data;

    private ArrayList<T> list;

    private MobilePageInfo pageInfo;

    public T getData() {
        return data;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public MobilePageInfo getPageInfo() {
        return pageInfo;
    }
}
