/*
 * Holds one row of a DEE sub-table: table name, display name, shown columns, a column-to-value map
 * and the row's order.
 */
package com.rentedex.apps.m1.dee.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.Map;

/**
 * DEE 从表的一行数据
 */
public class MSubDeeData extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 从表名
	private String tableName;
	// 从表显示名称
	private String displaySubTableName;
	// 显示的列名，逗号分隔
	private String column;
	// 列名到值
	private Map<String, String> datas;
	// 同一从表内的序号
	private int sort;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getDisplaySubTableName() {
		return displaySubTableName;
	}

	public void setDisplaySubTableName(String displaySubTableName) {
		this.displaySubTableName = displaySubTableName;
	}

	/**
	 * One comma-separated string that callers split themselves, for example "a,b" gives columns a
	 * and b.
	 */
	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	/**
	 * Returns the stored map reference, so caller edits show up here; null until set.
	 */
	public Map<String, String> getDatas() {
		return datas;
	}

	public void setDatas(Map<String, String> datas) {
		this.datas = datas;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
