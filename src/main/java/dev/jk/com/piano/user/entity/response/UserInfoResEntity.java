package dev.jk.com.piano.user.entity.response;

import java.io.Serializable;

/**
 * @Description 用户的 Response
 */
public class UserInfoResEntity implements Serializable {
    public UserInfo userInfo;
    public ExInfo exInfo;

    /**
     * Every nested type must also be Serializable, or serializing the enclosing UserInfoResEntity
     * fails.
     */
    public static class UserInfo implements Serializable {
        public String userId;   /*用户id*/
        public int type;        /*用户类型 0:非技术人员,1:调律师,2:超级管理员 12:定制*/
        public String img;      /*头像*/
        public String telephone;/*电话号码*/
        public String nickname; /*昵称*/
        public int point;       /*积分*/
        public int orderCount;  /*己成交订单数*/
        public int sex; //0 男/1 女
    }

    public static class ExInfo implements Serializable{
        /**
         * These "" defaults survive only when the key is absent; an explicit JSON null overrides
         * them.
         */
        public String homeProvince = "";     /*主页[省份]*/
        public String homeCity = "";         /*主页[城市]*/
        public String homeAddress = "";      /*主页详细地址*/
        public int complaintCount; /*投诉次数*/
        public int homeAreaId;
    }
}
