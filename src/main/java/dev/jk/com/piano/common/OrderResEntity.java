/*
 * Order as parsed from a reply: the order number, nested Info with the order's details, and
 * CarryInfo with the pickup location for moving orders.
 */
package dev.jk.com.piano.common;

/**
 * 订单实体类
 */
public class OrderResEntity {
    public String orderNo;
    public Info info;
    /** 搬运信息 */
    public CarryInfo carryInfo;

    public static class Info {
        /** 创建订单时间 */
        public String createdDtm;
        public int state;
        public String instruModel = "";
        public String province = "";
        public String city = "";
        public String address = "";
        public String instruName;
        /** 订单金额 */
        public float amount;
        /** 评分 */
        public Float star ;
        /** 订单类型 **/
        public int type;

    }

    public static class CarryInfo {
        public String addressFrom;
        public int areaIdFrom;
        public String cityFrom;
        public String provinceFrom;

    }
}
