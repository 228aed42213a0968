/*
 * Message as parsed from a reply; jId is filled from the JSON key id, and flag starts as the
 * unread label.
 */
package dev.jk.com.piano.common;

import com.google.gson.annotations.SerializedName;

/**
 * 消息实体类
 */
public class MessageResEntity {
    public String message;
    public String title;
    public String publishDtm;
    @SerializedName("id")
    public int jId;
    public String flag = "未读";
    public Integer action;
}
