/*
 * Plain bean for one saved server connection: address, port, http or https choice, a current-use
 * flag, a server mark and five spare string fields whose roles the field comments give. Each
 * accessor reads or writes one field with no checks. The codes 0 and 1 and the strings "new",
 * "edit" and "lisitem" are not checked here.
 */
package com.rentedex.mobile.android.provider_local.setting.entity;

/**
 * 服务器连接信息(表 t_servicesetting 的一行).
 */
public class MConnectionInfo {

	/** 服务器地址 */
	private String url;
	/** 端口 */
	private String port;
	/** 连接类型: 0 = http, 1 = https */
	private int connectType;
	/** 是否为当前使用的地址: 1 = 是, 0 = 否 */
	private int hasStart;
	/** 服务器标识(版本) */
	private String serviceMarkValue;
	/** 备注 */
	private String expandFild;
	/** 操作类型 "new" / "edit" */
	private String expandFild1;
	/** 编辑时对应记录的 _id */
	private String expandFild2;
	/** "lisitem" 表示点选列表项 */
	private String expandFild3;
	/** 产品类型 */
	private String expandFild4;

	/**
	 * url and port are kept as separate strings; nothing here joins or validates them.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public int getConnectType() {
		return connectType;
	}

	/**
	 * Any int is accepted; values other than 0 and 1 are not rejected.
	 */
	public void setConnectType(int connectType) {
		this.connectType = connectType;
	}

	public int getHasStart() {
		return hasStart;
	}

	public void setHasStart(int hasStart) {
		this.hasStart = hasStart;
	}

	public String getServiceMarkValue() {
		return serviceMarkValue;
	}

	public void setServiceMarkValue(String serviceMarkValue) {
		this.serviceMarkValue = serviceMarkValue;
	}

	public String getExpandFild() {
		return expandFild;
	}

	public void setExpandFild(String expandFild) {
		this.expandFild = expandFild;
	}

	public String getExpandFild1() {
		return expandFild1;
	}

	public void setExpandFild1(String expandFild1) {
		this.expandFild1 = expandFild1;
	}

	public String getExpandFild2() {
		return expandFild2;
	}

	public void setExpandFild2(String expandFild2) {
		this.expandFild2 = expandFild2;
	}

	public String getExpandFild3() {
		return expandFild3;
	}

	public void setExpandFild3(String expandFild3) {
		this.expandFild3 = expandFild3;
	}

	public String getExpandFild4() {
		return expandFild4;
	}

	public void setExpandFild4(String expandFild4) {
		this.expandFild4 = expandFild4;
	}

}
