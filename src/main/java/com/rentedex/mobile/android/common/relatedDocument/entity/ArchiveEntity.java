/*
 * Plain mutable bean with no validation; the id reads as 0 and the name as null until they are
 * set.
 */
package com.rentedex.mobile.android.common.relatedDocument.entity;

/**
 * 选为关联文档的档案：档案ID与标题
 */
public class ArchiveEntity {

	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
