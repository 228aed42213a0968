package dev.jk.com.piano.user.entity.response;

import java.util.List;

/**
 * @Description 用户端-订单详情
 */
public class OrderDetailResEntity {
    public String orderNo; //订单id
    public Info info;
    public CarryInfo carryInfo; //搬运信息
    public UserTechInfo userTechInfo;
    /**
     * Null, not empty, when the response has no "complaints" key.
     */
    public List<ComplainListResEntity> complaints;

    public static class CarryInfo {
        public int areaIdFrom;
        public String provinceFrom;
        public String cityFrom;
        public String addressFrom;
        public int carryCount; //搬运数量
    }

    public static class Info {
        public String techName; //调律师名称
        /**
         * star and amount are boxed Floats; they are null when absent and must be checked before
         * unboxing.
         */
        public Float star; //评分
        public String comment; //评价
        public int type; //维修类型 [1 上门调律，4 上门换弦]
        public int areaId;
        public Float amount; //服务费
        public String createdDtm; //下单时间
        public int state; //订单状态 0:交易进行中，1:交易成功;2:交易取消;3:交易取消订单状[1 未接单/预约中 ，4 进行中 ,2 已完成,则需要显示点评]

        public String instruName; //钢琴名称
        /**
         * Gson keeps these "" defaults only when the key is missing; an explicit JSON null still
         * sets the field to null.
         */
        public String instruModel = ""; //钢琴型号(厂家型号)

        //点评[当state=2]
        public String cusName; /*客户姓名*/
        public String cusTel; /*客户电话*/
        public String cusComment; /*调律师点评*/

        public String province = "";  //地区[省份]
        public String city = ""; //地区[城市]
        public String address = ""; //地址
    }

    public static class UserTechInfo {
        public String freeTel; //客服电话
        public String tel400; //客服电话
    }
}
