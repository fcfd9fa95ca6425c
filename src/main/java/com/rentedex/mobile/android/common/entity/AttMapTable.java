/*
 * Plain bean for one attachment mapping entry: a numeric ID, an int type and a name, set and read
 * through accessors.
 */
package com.rentedex.mobile.android.common.entity;

/**
 * 附件映射表的一项（存于 AttDesc.ssy：附件ID、类型、名称）
 */
public class AttMapTable {

	private long id;
	private int type;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
