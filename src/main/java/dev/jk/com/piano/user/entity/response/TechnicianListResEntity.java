/*
 * Holds one entry of a technician list. It groups rating stats, the UserInfo shape from
 * UserInfoResEntity and a price range, all as plain parsed fields.
 */
package dev.jk.com.piano.user.entity.response;

/**
 * @Description 用户端&调律师--调律师条件列表
 */
public class TechnicianListResEntity {
    public TechInfo techInfo;
    public UserInfoResEntity.UserInfo userInfo;
    public InstInfo instInfo;

    public static class TechInfo {
        public int level; //服务等级
        public String realName; //姓名
        public boolean isRec; //品质推荐
        public int commentCount; //评论数
        public float rating; //平均评分值
    }

    public static class InstInfo {
        public int priceMin; //最低价格
        public int priceMax; //最高价格
    }
}
