package dev.jk.com.piano.technician.entity.response;

import java.io.Serializable;

/**
 * 技师个人信息
 */
public class TechnicianInfoResEntity implements Serializable{

    /**
     * Both nested types are Serializable as well, which the enclosing Serializable object needs
     * for its fields to be written.
     */
    public ExInfo exInfo;
    public UserInfo userInfo;

    public static class UserInfo implements Serializable{
        /**
         * UserId 	String 	Key
         Type 	int 	用户类型
         Nickname 	String 	昵称
         Sex 	int 	性别
         Telephone 	String 	手机号
         Img 	String 	头像
         OrderCount 	int 	完工订单数
         Point 	int 	积分
         */
        public String userId;
        public int type;
        public String nickname;
        public int sex;
        public String telephone;
        public String img;
        public int orderCount;
        public int point;
    }

    public static class ExInfo implements Serializable{
        /**
         * WorkAreaId 	int 	服务区域id
         Rating 	float? 	综合评分
         QualityCertificate 	String 	质量认证图片
         IsRec 	bool 	是否推荐平台
         WorkProvince 	String 	工作省
         WorkCity 	String 	工作市
         WorkPlace 	String 	工作区
         WorkAddress 	String 	工作详细地址
         Level 	float? 	职称
         Rate 	float? 	等级率
         Audit 	int 	审核状态
         AuditRes 	String 	审核结果
         RealName 	String 	真实姓名
         AlipayNo 	String 	支付宝账号
         FreeTel 	String 	免费电话
         UserCardImg 	String 	身份证图片
         GuaranteeAmount 	float? 	资金担保物
         ValiAlipayNo 	String 	验证支付宝账号
         Introduce 	String 	个人介绍
         */

        public int workAreaId;
        /**
         * Primitive floats cannot be null, so a rating, level, rate or guarantee amount that is
         * never set reads as 0.
         */
        public float rating;
        public String qualityCertificate;
        public boolean isRec;
        /**
         * Address parts start as empty strings, not null, so they can be joined or displayed
         * without a null check.
         */
        public String workProvince = "";
        public String workCity = "";
        public String workPlace = "";
        public String workAddress = "";
        public float level;
        public float rate;
        public int audit;
        public String auditRes;
        public String realName;
        public String alipayNo;
        public String freeTel;
        public String userCardImg;
        public float guaranteeAmount;
        public String valiAlipayNo;
        public String introduce;
        public int commentCount;
    }
}
