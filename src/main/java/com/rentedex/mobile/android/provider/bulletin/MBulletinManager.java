package com.rentedex.mobile.android.provider.bulletin;

import com.rentedex.apps.m1.bulletin.vo.MBulletin;
import com.rentedex.apps.m1.bulletin.vo.MBulletinListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.m1.base.error.M1Exception;

import java.util.Map;

/**
 * MBulletinManager接口类
 */
public interface MBulletinManager {
	/**
	 * 按空间类型和公告类别获取公告列表
	 * @param spaceType 空间类型
	 * @param typeID 公告类别ID，0为全部
	 * @param startIndex
	 * @param size
	 * @return
	 * @throws M1Exception
	 */
	public MPageData<MBulletinListItem> getBulletinList(int spaceType, long typeID, int startIndex, int size) throws M1Exception;

	/**
	 * 公告详情
	 * @param params from, bulletinID
	 * @return
	 * @throws M1Exception
	 */
	public MBulletin getBulletinStandard(Map<String, Object> params) throws M1Exception;

	/**
	 * 搜索公告
	 * @param spaceType
	 * @param typeID
	 * @param searchMethod 搜索方式
	 * @param condition1 条件（标题、发起人或开始日期）
	 * @param condition2 第二条件（结束日期）
	 * @param startIndex
	 * @param size
	 * @return
	 * @throws M1Exception
	 */
	public MPageData<MBulletinListItem> searchBulList(int spaceType, long typeID, int searchMethod, String condition1, String condition2, int startIndex, int size) throws M1Exception;
}
