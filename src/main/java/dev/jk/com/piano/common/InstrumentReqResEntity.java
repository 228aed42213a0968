/*
 * Instrument option returned by the server, plus two UI flags. The JSON "id" maps to sId, and
 * compareTo sorts by the sort field in ascending order.
 */
package dev.jk.com.piano.common;

import com.google.gson.annotations.SerializedName;

/**
 * 乐器属性实体类
 */
public class InstrumentReqResEntity implements Comparable<InstrumentReqResEntity>{
    @SerializedName(value = "id")
    public int sId;
    public String name;
    public int pId;
    public String img;
    //排序字段，小的在前大的在后
    public int sort;
    //是否被选中
    public boolean isSelect;
    //是否是提琴类，用作判断是否可以选择携带控制器类型
    public boolean isCarry;

    //按照sort字段升序排列
    public int compareTo(InstrumentReqResEntity another) {
        // For example, sort 2 against sort 5 gives -3, so the item with 2 comes first.
        return this.sort-another.sort;
    }
}
