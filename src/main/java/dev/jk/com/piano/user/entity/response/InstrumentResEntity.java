/*
 * Holds one instrument row that is read from JSON and stored in an ActiveAndroid table. Rows sort
 * in ascending order of sort.
 */
package dev.jk.com.piano.user.entity.response;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.google.gson.annotations.SerializedName;

/**
 * 仅用于gson解析&ActiveAndroid查询实体
 *
 */
public class InstrumentResEntity extends Model implements Comparable<InstrumentResEntity>{
	/**
	 * The server id, read from the JSON key id. Top-level rows store pId 0.
	 */
	@Column
	@SerializedName("id")
	public int sId;
	@Column
	public int pId;
	@Column
	public String name;
	@Column
	public String img;
	@Column
	public boolean isSelect;
	@Column
	public boolean isCarry;
	@Column
	public int sort;

	@Override
	public int compareTo(InstrumentResEntity o) {
		// Returns a negative value when this row sorts first. For example, sort 3 against 5 gives
		// -2.
		return this.sort-o.sort;
	}
}
