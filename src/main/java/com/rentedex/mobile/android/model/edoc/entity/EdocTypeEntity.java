/*
 * Type, name and tip are fixed in the constructor; only the count changes, and it starts at -1
 * until a value is set.
 */
package com.rentedex.mobile.android.model.edoc.entity;

/**
 * 公文分类列表中的一项：事项类型（待办3、在办5、已办4、已发2、待发1）、名称、提示语与数量。
 */
public class EdocTypeEntity {
	/** 事项类型 **/
	private int edocType;
	/** 显示名称 **/
	private String edocTypeName;
	/** 提示语 **/
	private String edoctypeTip;
	/** 数量，-1 表示未取得 **/
	private int count = -1;

	public EdocTypeEntity(int edocType, String edocTypeName, String edoctypeTip) {
		this.edocType = edocType;
		this.edocTypeName = edocTypeName;
		this.edoctypeTip = edoctypeTip;
	}

	public int getEdocType() {
		return edocType;
	}

	public String getEdocTypeName() {
		return edocTypeName;
	}

	public String getEdoctypeTip() {
		return edoctypeTip;
	}

	public int getCount() {
		return count;
	}

	/**
	 * 服务器没有返回数量（null）时记为 -1
	 */
	public void setCount(Integer count) {
		// Unboxing a null Integer would throw, so null is mapped to -1 first; any other value is
		// stored as given.
		this.count = count == null ? -1 : count;
	}
}
