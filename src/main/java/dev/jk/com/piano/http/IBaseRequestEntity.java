/*
 * Describes one request: its URL and POST parameters, the requestDate gate, and the Gson types
 * used to parse its replies.
 */
package dev.jk.com.piano.http;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * @Description:请求参数的统一格式化接口
 */
public interface IBaseRequestEntity {

	public String requestUrl();
	
	public Map<String, String> requestParams();
	
	public int requestDate();
	
	public Type getType();
	
	public Type getListType();
	
	public Type getObjType();
}
