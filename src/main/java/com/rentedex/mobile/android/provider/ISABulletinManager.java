package com.rentedex.mobile.android.provider;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletin;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinListItem;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinReadInformation;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinType;

import java.util.List;

/**
 * Page argument order differs here. getBulletinList and searchBulletins take size then index,
 * while getLatestBulletinList takes index then size. All are int, so a swap compiles and silently
 * fetches the wrong page.
 */
public interface ISABulletinManager {

	/**
	 * 
	 * 以下为公告模块 获取公告版块类型
	 * 
	 * @param strToken
	 * @param iPersonID
	 * @param iShowDataParameter
	 * @return
	 */
	public abstract List<RentedexBulletinType> getBulletinTypes(String strToken,
			final long iPersonID,
			int iShowDataParameter) throws OAInterfaceException;
	/**
	 * Returns one type by its ID, unlike getBulletinTypes, which takes a person ID and returns a
	 * list.
	 */
	public abstract RentedexBulletinType getBulletinTypeByTypeID(String strToken,long iBulletinTypeId
			) throws OAInterfaceException;
	/**
	 * 获取公告数据
	 * 
	 * @param strToken
	 * @param iBulletinTypeID
	 * @param iPageSize
	 * @param iPageIndex
	 * @param iReadFlag
	 * @return
	 */
	public abstract RentedexPageObject<RentedexBulletinListItem> getBulletinList(
			String strToken, long iBulletinTypeID, int iPageSize,
			int iPageIndex, int iReadFlag) throws OAInterfaceException;

	/**
	 * 
	 * 获取最新公告列表
	 * 
	 * @param strToken
	 * @param personID
	 * @param iPageIndex
	 * @param iPageSize
	 * @param iReadFlag
	 * @return
	 */
	public abstract RentedexPageObject<RentedexBulletinListItem> getLatestBulletinList(
			String strToken, long personID, int iPageIndex, int iPageSize,
			int iReadFlag) throws OAInterfaceException;

	/**
	 * 
	 * 查询公告
	 * 
	 * @param strToken
	 * @param strKeyword
	 * @param iFirstPubishStartTime
	 * @param iPageSize
	 * @param iPageIndex
	 * @param iSearchType
	 * @return
	 */
	public abstract RentedexPageObject<RentedexBulletinListItem> searchBulletins(
			String strToken, String strKeyword, int iFirstPubishStartTime,
			int iPageSize, int iPageIndex, int iSearchType    )
			throws OAInterfaceException;

	/**
	 * 
	 * 获取公告详情
	 * 
	 * @param strToken
	 * @param iID
	 * @param iReadFlag
	 * @return
	 */
	public abstract RentedexBulletin getBulletin(String strToken, long iID,
			int iReadFlag) throws OAInterfaceException;

	/**
	 * 
	 * 获取最新公告数量
	 * 
	 * @param strToken
	 * @param iPersonID
	 * @param iFirstPubishStartTime
	 * @return
	 */
	public abstract int getLatestBulletinTotal(String strToken,
			long iPersonID, int iFirstPubishStartTime)
			throws OAInterfaceException;

	/**
	 * Its iFirstPubishStartTime is a long. The parameter of that name in getLatestBulletinTotal
	 * and searchBulletins is an int.
	 */
	public abstract RentedexBulletinReadInformation getBulletinReadDetails(String strToken,
			long iFirstPubishStartTime)
					throws OAInterfaceException;
}
