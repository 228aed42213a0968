package dev.jk.com.piano.user.entity.response;

/**
 * @Description (用户端&调律师)我的账单
 */
public class MyBillListResEntity {
    public String orderNo; //账单号
    /**
     * amount is a float, so format it for display rather than printing the raw value.
     */
    public float amount; //账单金额
    public int id; //账单id
    public String payDtm; //交易时间
    public String createdDtm; //交易时间
    public String userCommon; //订单信息
}
