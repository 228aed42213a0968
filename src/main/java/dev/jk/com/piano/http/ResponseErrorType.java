/*
 * Maps the server's four-character error code strings to enum values through a static lookup table
 * filled when the enum loads.
 */
package dev.jk.com.piano.http;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description:服务端返回的错误代码
 */
public enum ResponseErrorType implements Serializable {	
	SystemError("0001"),// 系统错误
	TokenError("0002"),//Token unavailable
	ServiceError("0003"),//业务错误
	ValidateDataError("0004");//验证错误码
	
	/**
	 * Filled in the static block from each constant's own key, so adding a constant also needs a
	 * line there for getResponseErrorType to find it.
	 */
	private static Map<String, ResponseErrorType> maps = new HashMap<String, ResponseErrorType>();
	static{
        maps.put(SystemError.getErrorTypeKey(), SystemError);
        maps.put(TokenError.getErrorTypeKey(), TokenError);
        maps.put(ServiceError.getErrorTypeKey(), ServiceError);
        maps.put(ValidateDataError.getErrorTypeKey(), ValidateDataError);
    }
	
	private String errorTypeKey;
	
	private ResponseErrorType(String errorTypeKey) {
		this.errorTypeKey=errorTypeKey;
	}
	
	public String getErrorTypeKey(){
        return this.errorTypeKey;
    }

    /**
     * Returns null for any key not in the table, including null.
     */
    public static ResponseErrorType getResponseErrorType(String key){
        return maps.get(key);
    }
}
