/*
 * Carries a technician's profile as parsed data: name, introduction, work place, heat level,
 * comment count, average rating, recommendation flag and certificate.
 */
package dev.jk.com.piano.user.entity.response;

public class TechnicianInfoToUserResEntity {
    public String realName; //真实姓名
    public String introduce; //介绍
    public String workAddress; //工作地址
    public String workPlace; //工作地点
    public int level; //服务热度
    public String workCity; //地址[市]
    public String workProvince; //地址[省]
    public int commentCount;
    public float rating;
    public boolean isRec;
    public String qualityCertificate; //质量证书
}
