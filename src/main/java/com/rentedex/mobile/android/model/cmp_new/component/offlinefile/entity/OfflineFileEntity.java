/*
 * One entry in the home page's offline-document list. It holds display strings for the name,
 * extension, size and date, plus three strings that describe how a tap opens the entry: the open
 * mode, the address and a JSON parameter string. Fields are only stored and returned, with no
 * parsing or checks, so size and date must already be formatted for display.
 */
package com.rentedex.mobile.android.model.cmp_new.component.offlinefile.entity;

/**
 * 首页离线文档栏目的一条数据
 */
public class OfflineFileEntity {

	private String name;// 文件名
	private String type;// 文件类型（后缀）
	private String showSize;// 大小
	private String showDate;// 日期
	private String itemServiceType;// 点击时的打开方式
	private String itemServiceAddr;// 点击时的打开地址
	private String itemServiceParam;// 点击时的参数（JSON）

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShowSize() {
		return showSize;
	}

	public void setShowSize(String showSize) {
		this.showSize = showSize;
	}

	public String getShowDate() {
		return showDate;
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public String getItemServiceType() {
		return itemServiceType;
	}

	public void setItemServiceType(String itemServiceType) {
		this.itemServiceType = itemServiceType;
	}

	public String getItemServiceAddr() {
		return itemServiceAddr;
	}

	public void setItemServiceAddr(String itemServiceAddr) {
		this.itemServiceAddr = itemServiceAddr;
	}

	public String getItemServiceParam() {
		return itemServiceParam;
	}

	public void setItemServiceParam(String itemServiceParam) {
		this.itemServiceParam = itemServiceParam;
	}

}
