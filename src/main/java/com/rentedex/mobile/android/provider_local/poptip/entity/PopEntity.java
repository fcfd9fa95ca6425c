package com.rentedex.mobile.android.provider_local.poptip.entity;

/**
 * 提示记录(表 t_pop 的一行): 某用户的某类提示当前的状态.
 */
public class PopEntity {

	/** 用户ID */
	public String userId;
	/** 提示类型, 5 = 新功能介绍页 */
	public int popType;
	/** 状态: 1 = 展示, 2 = 不再展示 */
	public int hasState;

}
