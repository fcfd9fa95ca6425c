package com.rentedex.mobile.android.provider;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.contacts.entity.RentedexContactDeparamentPersonBrewing;
import com.rentedex.oainterface.mobile.contacts.entity.RentedexContactDetail_All;
import com.rentedex.oainterface.mobile.contacts.entity.RentedexContactDetail_Use;

/**
 * Most lookups take page size before page number, but getContactByDepid takes page index before
 * page size. searchContactsByOtype takes two adjacent longs, iOtype then iValue. In every case a
 * swap compiles and returns the wrong data.
 */
public interface ISAContactManager {
	/**
	 * 以下为公共模块
	 * 
	 * 按部门获取通讯录
	 * 
	 * @param strToken
	 * @param iDepID
	 * @param iPageIndex
	 * @param iPageSize
	 * @return
	 */
	public abstract RentedexPageObject<RentedexContactDeparamentPersonBrewing> getContactByDepid(
			String strToken, long iDepID, int iPageIndex, int iPageSize)
			throws OAInterfaceException;

	/**
	 * 
	 * 获取完整通讯录信息
	 * 
	 * @param strToken
	 * @param iPersonalAddressID
	 * @return
	 */
	public abstract RentedexContactDetail_All viewFullContact(String strToken,
			long iPersonalAddressID) throws OAInterfaceException;

	/**
	 * 
	 * 搜索通讯录
	 * 
	 * @param strToken
	 * @param iOtype
	 * @param iValue
	 * @param iPageSize
	 * @param iPageNo
	 * @return
	 */
	public abstract RentedexPageObject<RentedexContactDetail_Use> searchContactsByOtype(
			String strToken, long iOtype, long iValue, int iPageSize,
			int iPageNo) throws OAInterfaceException;

	/**
	 * 电话查询通讯录
	 * 
	 * @param strToken
	 * @param strPhone
	 * @param iCompanyID
	 * @param iPageSize
	 * @param iPageNo
	 * @return
	 */
	public abstract RentedexPageObject<RentedexContactDetail_Use> searchContactsByPhone(
			String strToken, String strPhone, long iCompanyID, int iPageSize,
			int iPageNo) throws OAInterfaceException;

	/**
	 * 按名称查询通讯录
	 * 
	 * @param strToken
	 * @param strUserName
	 * @param iCompanyID
	 * @param iPageSize
	 * @param iPageNo
	 * @return
	 */
	public abstract RentedexPageObject<RentedexContactDetail_Use> searchContactsByUsername(
			String strToken, String strUserName, long iCompanyID, int iPageSize,
			int iPageNo) throws OAInterfaceException;

	/**
	 * 查询部门下人员数据
	 * 
	 * @param strToken
	 * @param iDepartmentID
	 * @param iPageSize
	 * @param iPageNo
	 * @return
	 */
	public abstract RentedexPageObject<RentedexContactDetail_Use> viewContactListUnderDepartment(
			String strToken, long iDepartmentID, int iPageSize,
			int iPageNo) throws OAInterfaceException;

	/**
	 * 查询系统组人员
	 * 
	 * @param strToken
	 * @param iTeamID
	 * @param iPageSize
	 * @param iPageNo
	 * @return
	 */
	public abstract RentedexPageObject<RentedexContactDetail_Use> viewContactListUnderSystemTeam(
			String strToken, long iTeamID, int iPageSize, int iPageNo)
			throws OAInterfaceException;

	/**
	 * 查询我的组下人员
	 * 
	 * @param strToken
	 * @param iTeamID
	 * @param iPageSize
	 * @param iPage
	 * @return
	 */
	public abstract RentedexPageObject<RentedexContactDetail_Use> viewContactListUnderPrivateTeam(
			String strToken, long iTeamID, int iPageSize, int iPage)
			throws OAInterfaceException;

	/**
	 * 查询地址本人员
	 * 
	 * @param strToken
	 * @param iAddressListID
	 * @param iPageSize
	 * @param iPage
	 * @return
	 */
	public abstract RentedexPageObject<RentedexContactDetail_Use> viewContactListUnderPrivateAddressList(
			String strToken, long iAddressListID, int iPageSize, int iPage)
			throws OAInterfaceException;

	/**
	 * 查询关联人员
	 * 
	 * @param strToken
	 * @param iPageSize
	 * @param iPage
	 * @return
	 */
	public abstract RentedexPageObject<RentedexContactDetail_Use> getAssociatePersons(
			String strToken, int iPageSize, int iPage)
			throws OAInterfaceException;

	/**
	 * 
	 * 获取单位下的所有外部人员
	 * 
	 * @param strToken
	 * @param iCompanyID
	 * @param iPageSize
	 * @param iPage
	 * @return
	 */
	public abstract RentedexPageObject<RentedexContactDetail_Use> getOutPersonsByCompanyID(
			String strToken, long iCompanyID, int iPageSize, int iPage)
			throws OAInterfaceException;

}
