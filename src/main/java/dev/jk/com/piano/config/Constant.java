/*
 * Global settings; the API base address can come from the system property piano.api.
 */
package dev.jk.com.piano.config;

public class Constant {

    public static String mWebAddress = System.getProperty("piano.api", "http://api.service.example:8080/api");

    public static String WeChatAppId = "YOUR_WECHAT_APP_ID";
}
