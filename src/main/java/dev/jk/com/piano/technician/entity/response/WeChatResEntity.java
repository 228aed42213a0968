/*
 * Holds a WeChat payment reply's inner parameters as six plain string fields.
 */
package dev.jk.com.piano.technician.entity.response;

/**
 * 微信支付返回内层参数
 */
public class WeChatResEntity {

    public String appid;
    public String noncestr;
    public String prepayid;
    public String timestamp;
    public String partnerid;
    public String sign;
}
