/*
 * Region record that is stored as an ActiveAndroid table row and filled from JSON. The JSON "id"
 * lands in aid, which keeps it apart from the row id that Model manages.
 */
package dev.jk.com.piano.common;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.google.gson.annotations.SerializedName;

/**
 * 地域实体类
 */
public class AddressResEntity extends Model {
    @Column(length = 11)
    @SerializedName(value = "id")
    public int aid;
    @Column
    public String name;
    @Column(length = 11)
    public int pid;
    //是否选中。如为当前地域，为1，否则为0
    @Column
    public int isSelect = 0;
}
