package dev.jk.com.piano.user.entity.response;

import dev.jk.com.piano.common.BaseReqEntity;

/**
 * @Description 用户端&调律师-- 保证金记录
 */
public class GuaranteeAmountResEntity extends BaseReqEntity{
    /**
     * modifyAmount and restAmount are doubles, so sums of them can carry binary rounding error.
     */
    public double modifyAmount; /*修改金额*/
    public int createdBy;       /*操作者 (0:系统,1:超级管理员)*/
    public String comment;      /*操作位置*/
    public String createdDtm;   /*操作时间*/
    public double restAmount;   /*剩余金额*/
}
