/*
 * Generic page wrapper holding the items of the current page, the total across all pages, and an
 * extra string.
 */
package com.rentedex.apps.m1.common.vo;

import java.util.List;

/**
 * 分页数据，服务器返回 {"dataList":[...],"total":n,"extend":"..."}
 */
public class MPageData<T> extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 当前页的数据
	private List<T> dataList;
	// 总条数
	private int total;
	// 扩展信息（如标题、同步时间）
	private String extend;

	/**
	 * May be null as well as empty.
	 */
	public List<T> getDataList() {
		return dataList;
	}

	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}

	/**
	 * Counts all pages, so it can exceed dataList.size(); for example, a total of 45 with 20-item
	 * pages means three pages.
	 */
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}
}
