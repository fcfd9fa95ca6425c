package com.rentedex.mobile.android.model.carlendar.view;

import android.view.View;

import java.util.Date;

/**
 * 月历点击监听：CaldroidFragment calls onSelectDate with the tapped day (at midnight, local time)
 * and the cell view.
 */
public abstract class CaldroidListener {

	/**
	 * 选中某一天
	 */
	public abstract void onSelectDate(Date date, View view);

	/**
	 * 翻到另一个月，month 从 1 开始
	 */
	public void onChangeMonth(int month, int year) {
	}
}
