/*
 * Message fields parsed by name, including jId, with flag preset to the unread label.
 */
package dev.jk.com.piano.common;

/**
 * 消息实体类
 */
public class MessageReqResEntity {
    public String message;
    public String title;
    public String publishDtm;
    public int jId;
    public String flag = "未读";
    public Integer action;
}
