/*
 * Extends the server login parameters with two client-side flags, auto-login and save-password.
 * Both stay false until set.
 */
package com.rentedex.mobile.android.biz.login.param;

import com.rentedex.apps.m1.login.parameters.MLoginParameter;

/**
 * 客户端登录参数: 在服务器登录参数之外, 记录是否自动登录、是否保存密码(保存到本地登录库).
 */
public class MLoginParameterBiz extends MLoginParameter {
	/**
	 * Fixed version for Java serialization of this subclass.
	 */
	private static final long serialVersionUID = 1L;
	// 是否自动登录
	private boolean auto;
	// 是否保存密码
	private boolean savaPassWord;

	public boolean isAuto() {
		return auto;
	}

	public void setAuto(boolean auto) {
		this.auto = auto;
	}

	public boolean isSavaPassWord() {
		return savaPassWord;
	}

	public void setSavaPassWord(boolean savaPassWord) {
		this.savaPassWord = savaPassWord;
	}
}
