package com.rentedex.mobile.android.provider;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveLibrary;
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveListItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;

import java.util.List;

/**
 * getArchiveList takes page index before page size. Both are int, so a swapped pair still compiles
 * and fetches the wrong page. Every call declares OAInterfaceException, which callers must handle.
 */
public interface ISAArchiveManager {
	/**
	 * 
	 * 获取文档库列表
	 * 
	 * @param strToken
	 * @param iPersonID
	 * @return
	 */
	public abstract List<RentedexArchiveLibrary> getArchiveLibraries(
			String strToken, long iPersonID) throws OAInterfaceException;

	/**
	 * 
	 * 获取文档库下文档列表
	 * 
	 * @param strToken
	 * @param strLibraryID
	 * @param iPageIndex
	 * @param iPageSize
	 * @param iReadFlag
	 * @return
	 */
	public abstract RentedexPageObject<RentedexArchiveListItem> getArchiveList(
			String strToken, String strLibraryID, int iPageIndex,
			int iPageSize, int iReadFlag) throws OAInterfaceException;

	/**
	 * Takes the same string library ID as getArchiveList but no paging arguments.
	 */
	public abstract int getArchiveTotalByLibrarie(String strToken,
			String strLibraryID) throws OAInterfaceException;

	/**
	 * 
	 * 获取文档详细信息
	 * 
	 * @param strToken
	 * @param iId
	 * @return
	 */
	public abstract RentedexArchiveListItem getArchiveByID(String strToken,
			long iId) throws OAInterfaceException;

	/**
	 * 
	 * 查询文档
	 * 
	 * @param strToken
	 * @param objSearchConditions
	 * @param iSearchType
	 * @param strPersonalLibraryId
	 * @param iPageIndex
	 * @param iPageSize
	 * @return
	 */
	public abstract RentedexPageObject<RentedexArchiveListItem> searchArchive(
			String strToken, String[] objSearchConditions, int iSearchType,
			String strPersonalLibraryId, int iPageIndex, int iPageSize)
			throws OAInterfaceException;
}
