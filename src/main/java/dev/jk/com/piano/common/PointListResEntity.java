/*
 * One entry of point history: the change, the balance after it, a note and a time.
 */
package dev.jk.com.piano.common;

public class PointListResEntity {
    /** 变更积分 */
    public int modifyPoint;
    /** 剩余积分 */
    public int restPoint;
    public String comment;
    public String modifyDtm;
}
