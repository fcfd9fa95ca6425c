package com.rentedex.mobile.android.provider.archive;

import com.rentedex.apps.m1.archive.vo.MArchive;
import com.rentedex.apps.m1.archive.vo.MArchiveLibrary;
import com.rentedex.apps.m1.archive.vo.MArchiveListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.m1.base.error.M1Exception;

import java.util.List;

/**
 * MArchiveManager接口类
 */
public interface MArchiveManager {
	/**
	 * 获取档案库列表
	 * @param accountId 单位ID
	 * @param fromId 来源
	 * @return
	 * @throws M1Exception
	 */
	public MList<MArchiveLibrary> getArchiveLibraries(long accountId, int fromId) throws M1Exception;

	/**
	 * 获取档案夹下的档案列表
	 * @param libraryId 档案库（档案夹）ID
	 * @param fromId 来源
	 * @param startIndex
	 * @param pageSize
	 * @return
	 * @throws M1Exception
	 */
	public MPageData<MArchiveListItem> getArchiveList(long libraryId, int fromId, int startIndex, int pageSize) throws M1Exception;

	/**
	 * 获取档案详情
	 * @param archiveId
	 * @return
	 * @throws M1Exception
	 */
	public MArchive getArchiveByID(long archiveId) throws M1Exception;

	/**
	 * 搜索档案
	 * @param searchProperty 搜索条件
	 * @param fromId 来源
	 * @param categoryId 搜索类型
	 * @param accountId 档案夹ID
	 * @param startIndex
	 * @param pageSize
	 * @return
	 * @throws M1Exception
	 */
	public MPageData<MArchiveListItem> searchArchive(List<String> searchProperty, int fromId, int categoryId, long accountId, int startIndex, int pageSize) throws M1Exception;

	/**
	 * 刷新档案列表
	 * @param lastestID
	 * @param startIndex
	 * @param rowCount
	 * @return
	 * @throws M1Exception
	 */
	public MPageData<MArchiveListItem> refreshMArchiveItemList(long lastestID, int startIndex, int rowCount) throws M1Exception;

	/**
	 * 按项目类型获取档案列表
	 * @param libraryId
	 * @param fromId
	 * @param startIndex
	 * @param pageSize
	 * @param property 项目类型ID
	 * @return
	 * @throws M1Exception
	 */
	public MPageData<MArchiveListItem> getArchiveListByProjectType(long libraryId, int fromId, int startIndex, int pageSize, String property) throws M1Exception;
}
