/*
 * Complaint type returned by the server. compareTo orders by value in ascending order, so sorting
 * puts lower ids first.
 */
package dev.jk.com.piano.common;

/**
 * 获取投诉类型返回实体类
 */
public class ComplainParamResEntity implements Comparable<ComplainParamResEntity> {
    /**
     * 投诉类型名称
     */
    public String name;

    /**
     * 投诉类型id
     */
    public int value;

    @Override
    public int compareTo(ComplainParamResEntity another) {
        // For example, values 3 and 1 give 3 - 1 = 2, so the item with 1 sorts first.
        return this.value - another.value;
    }
}
