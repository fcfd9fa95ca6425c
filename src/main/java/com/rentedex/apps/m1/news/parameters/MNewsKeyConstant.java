/*
 * Holds the string key names for news requests: where a file was opened from, the segment size,
 * the request start index and the news ID.
 */
package com.rentedex.apps.m1.news.parameters;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 新闻参数实体
 *
 */
public class MNewsKeyConstant extends MBaseVO {

	private static final long serialVersionUID = 1L;
	/**文件打开来源*/
	public static final String C_sNews_openFrom = "from";
	/**每段划分长度*/
	public static final String C_sNews_size = "size";
	/**请求起始位置*/
	public static final String C_sNews_startIndex = "startIndex";
	/**新闻ID*/
	public static final String C_sNews_NewsID = "newsID";

}
