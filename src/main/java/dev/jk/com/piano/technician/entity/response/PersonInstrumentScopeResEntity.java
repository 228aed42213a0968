package dev.jk.com.piano.technician.entity.response;

import java.io.Serializable;

/**
 * 服务范围
 */
public class PersonInstrumentScopeResEntity implements Serializable {
    /**
     * InstruId 	int 	钢琴级别
     PriceMin 	float? 	服务金额下限
     PriceMax 	float? 	服务金额上限
     IsCarry 	bool 	是否搬运
     */
    public int instruId;
    /**
     * Boxed Float, so a missing lower or upper price limit stays null instead of 0.
     */
    public Float priceMin;
    public Float priceMax;
    public boolean isCarry;
}
