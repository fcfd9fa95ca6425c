/*
 * Holds one title-bar button that a page sets: its text, an int type and the click listener to
 * run. It only has getters and setters, and nothing here checks the type or invokes the listener.
 */
package com.rentedex.mobile.android.model.cmp_new.component.navbar.entity;

import android.view.View;

/**
 * 页面设置到标题栏上的按钮（type为5时是返回按钮）
 */
public class MCMPButton {

	private String title;// 按钮文字
	private int type;// 按钮类型
	private View.OnClickListener action;// 点击时执行页面的方法

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public View.OnClickListener getAction() {
		return action;
	}

	public void setAction(View.OnClickListener action) {
		this.action = action;
	}

}
