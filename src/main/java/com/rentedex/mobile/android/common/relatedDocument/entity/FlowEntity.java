/*
 * Plain mutable bean for a chosen flow. Each field is set and read on its own with no checks, so
 * unset ids read as 0 and the name reads as null.
 */
package com.rentedex.mobile.android.common.relatedDocument.entity;

/**
 * 选为关联文档的流程：流程ID、当前成员ID与标题
 */
public class FlowEntity {

	private long id;
	private long menberID;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getMenberID() {
		return menberID;
	}

	public void setMenberID(long menberID) {
		this.menberID = menberID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
