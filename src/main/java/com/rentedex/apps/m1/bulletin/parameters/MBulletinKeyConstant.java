/*
 * Defines the string keys used to pass bulletin request parameters: where the bulletin was opened
 * from, the page size and start index for paging, and the bulletin ID.
 */
package com.rentedex.apps.m1.bulletin.parameters;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MBulletinKeyConstant extends MBaseVO {
	private static final long serialVersionUID = 1L;
	

	
	/**
	 * 传递参数用KEY
	 */
	public static final String C_sBulletin_openFrom= "from"; //-- 打开来源
	//1--待办，2--未阅，3--已阅，4--我已发布，5--待发布，6--栏目
	public static final String C_sBulletin_size = "size"; //-- 返回记录总数
	/**
	 * Used with the size key above, this key names the index of the first record wanted.
	 */
	public static final String C_sBulletin_startIndex = "startIndex"; //-- 开始的索引值
	public static final String C_sBulletin_BulletinID = "bulletinID"; //-- 公告ID
	
}
