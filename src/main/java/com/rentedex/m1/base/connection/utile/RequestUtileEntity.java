package com.rentedex.m1.base.connection.utile;

/**
 * 网络请求记录（调试用）<br>
 * type：1 一次接口请求；2 界面切换的分隔标记（className 为界面名称）
 */
public class RequestUtileEntity {

	private int type = 1;
	private String className;// 请求的Manager
	private String monthName;// 请求的方法
	private long sTime;// 开始时间
	private long eTime;// 结束时间
	private long time;// 耗时
	private long size;// 返回数据长度

	public RequestUtileEntity() {
	}

	public RequestUtileEntity(int type, String className) {
		this.type = type;
		this.className = className;
	}

	public int getType() {
		return type;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMonthName() {
		return monthName;
	}

	public void setMonthName(String monthName) {
		this.monthName = monthName;
	}

	public long getsTime() {
		return sTime;
	}

	public void setsTime(long sTime) {
		this.sTime = sTime;
	}

	public long geteTime() {
		return eTime;
	}

	public void seteTime(long eTime) {
		this.eTime = eTime;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
