/*
 * Gson model of an in-app notification: a title and its content.
 */
package dev.jk.com.piano.user.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * 站内通知：标题和内容
 */
public class NotificationResponseEntity {
    private String title;
    /**
     * The JSON key is message, read into content.
     */
    @SerializedName("message")
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
