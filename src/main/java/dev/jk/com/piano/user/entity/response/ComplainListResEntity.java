package dev.jk.com.piano.user.entity.response;

/**
 * @Description 用户端 & 订单投诉列表&投诉详情
 */
public class ComplainListResEntity {
    public int techId;          /*调律师id*/
    public String techName;     /*调律师姓名*/
    public String createdDtm;    /*投诉时间*/
    public int typeId;     /*投诉类型(0:默认,1:服务态度差,2:乱收费2)*/
    public String content;       /*投诉内容*/
    public String orderNo;       /*订单号*/
    /**
     * dealRes holds the 0/1 outcome codes as a String, so compare it as text, not as an int.
     */
    public String dealRes;       /*(0:失败,1:成功)*/
    public String dealReason;    /*处理说明*/
    public String dealDtm;       /*处理时间*/

}
