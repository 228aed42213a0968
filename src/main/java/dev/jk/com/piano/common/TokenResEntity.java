/*
 * Gson model of the token reply: access and refresh tokens plus the user type, read-only once
 * parsed.
 */
package dev.jk.com.piano.common;

/**
 * 登录、注册、修改密码后返回的令牌
 */
public class TokenResEntity {
    private String accessToken;
    private String refreshToken;
    /** 用户类型 0:用户,1:调律师 */
    private int type;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getType() {
        return type;
    }
}
