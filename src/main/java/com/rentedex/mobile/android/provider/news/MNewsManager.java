package com.rentedex.mobile.android.provider.news;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.news.vo.MNews;
import com.rentedex.apps.m1.news.vo.MNewsListItem;
import com.rentedex.m1.base.error.M1Exception;

import java.util.Map;

/**
 * MNewsManager接口类
 */
public interface MNewsManager {
	/**
	 * 按空间类型和新闻类别获取新闻列表
	 * @param spaceType 空间类型
	 * @param typeID 新闻类别ID，0为全部
	 * @param startIndex
	 * @param size
	 * @return
	 * @throws M1Exception
	 */
	public MPageData<MNewsListItem> getNewsList(int spaceType, long typeID, int startIndex, int size) throws M1Exception;

	/**
	 * 新闻详情
	 * @param params from, newsID
	 * @return
	 * @throws M1Exception
	 */
	public MNews getNewsStandard(Map<String, Object> params) throws M1Exception;

	/**
	 * 搜索新闻
	 * @param spaceType
	 * @param typeID
	 * @param condition 标题
	 * @param startIndex
	 * @param size
	 * @return
	 * @throws M1Exception
	 */
	public MPageData<MNewsListItem> searchNews(int spaceType, long typeID, String condition, int startIndex, int size) throws M1Exception;

	/**
	 * 获取新闻分享地址
	 * @param params from, newsID
	 * @return
	 * @throws M1Exception
	 */
	public MString getNewsShareURL(Map<String, Object> params) throws M1Exception;
}
