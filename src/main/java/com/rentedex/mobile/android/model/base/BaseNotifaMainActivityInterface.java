package com.rentedex.mobile.android.model.base;

/**
 * Fragment 通知所在 Activity 的接口
 */
public interface BaseNotifaMainActivityInterface {

	/**
	 * @param notifa 通知内容（标识字符串或数据对象）
	 */
	public void notifaMainActivity(Object notifa);
}
