/*
 * Gson model of one region in a region list: its id, pid and name.
 */
package dev.jk.com.piano.common;

import com.google.gson.annotations.SerializedName;

/**
 * 地域列表返回实体类，保存为AddressResEntity
 */
public class AddressReqResEntity {
    /**
     * The JSON key id is read into aid.
     */
    @SerializedName(value = "id")
    public int aid;
    public int pid;
    public String name;
}
