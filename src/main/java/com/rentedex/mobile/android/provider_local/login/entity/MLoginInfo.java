/*
 * Plain bean for one saved login: an integer id, name, password, two flags for automatic login and
 * password saving, and five spare string columns. It has no logic; each accessor reads or writes
 * one field as is. Any encryption or meaning of the spare fields is handled by the code that fills
 * it.
 */
package com.rentedex.mobile.android.provider_local.login.entity;

/**
 * 本地保存的登录信息(表 t_login 的一行).
 * name、password 加密后保存; expandFild3 存人员ID, expandFild4 存加密后的密码(离线登录校验用).
 */
public class MLoginInfo {

	/**
	 * Row identifier; stays 0 until set.
	 */
	private int id;
	/** 登录名 */
	private String name;
	/** 密码 */
	private String password;
	/** 是否自动登录 */
	private boolean auto;
	/** 是否保存密码 */
	private boolean savePassword;
	/**
	 * expandFild to expandFild2 have no assigned use in this class; the class comment gives the
	 * roles of expandFild3 and expandFild4.
	 */
	private String expandFild;
	private String expandFild1;
	private String expandFild2;
	private String expandFild3;
	private String expandFild4;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isAuto() {
		return auto;
	}

	public void setAuto(boolean auto) {
		this.auto = auto;
	}

	public boolean isSavePassword() {
		return savePassword;
	}

	public void setSavePassword(boolean savePassword) {
		this.savePassword = savePassword;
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
