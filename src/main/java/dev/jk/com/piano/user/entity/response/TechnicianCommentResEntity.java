/*
 * Carries one order review: its text, time, star score and order number.
 */
package dev.jk.com.piano.user.entity.response;

/**
 * @Description 用户段-订单评论列表
 */
public class TechnicianCommentResEntity {
    public String comment;
    public String commentDtm;
    public float star;
    public String orderNo;
}
