/*
 * New access and refresh tokens, with timing fields, returned after rebinding.
 */
package dev.jk.com.piano.common;

/**
 * 重新绑定电话号码获取的内容
 */
public class RebindTelephoneResEntity {
    public String accessToken,refreshToken,current,expire;
}
