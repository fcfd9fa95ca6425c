package com.rentedex.mobile.android.provider;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexCompany;
import com.rentedex.oainterface.mobile.common.entity.RentedexDepartment;
import com.rentedex.oainterface.mobile.common.entity.RentedexMatchOrganization;
import com.rentedex.oainterface.mobile.common.entity.RentedexOccupation;
import com.rentedex.oainterface.mobile.common.entity.RentedexOrganizationObj;
import com.rentedex.oainterface.mobile.common.entity.RentedexOtype;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.entity.RentedexSubgrouping;
import com.rentedex.oainterface.mobile.organization.entity.RentedexAssociatePerson;
import com.rentedex.oainterface.mobile.organization.entity.RentedexDeparamentPesonBrewing;
import com.rentedex.oainterface.mobile.organization.entity.RentedexOccupationType;
import com.rentedex.oainterface.mobile.organization.entity.RentedexOutCompany;

import java.util.List;

/**
 * Lookups of companies, departments, occupations, outside persons, teams and type tables. Every
 * method takes the session token first and throws OAInterfaceException on failure.
 */
public interface ISAOrganizationManager {

	/*************************************** 组织机构信息 *************************************************/
	/**
	 * <p>
	 * 描述：根据用户ID获取其所在机构ID
	 * </p>
	 * 
	 * @param token
	 * @param orgType
	 * @param orgId
	 * @throws OAInterfaceException
	 */
	public RentedexOrganizationObj getOrganizationObjByType(String token,
			int orgType, long orgId) throws OAInterfaceException;

	/**
	 * <p>描述:根据人员登录名查看人员
	 * </p>
	 * 
	 * @param token
	 * @param memberID
	 * @return RentedexPerson
	 * @throws OAInterfaceException
	 */
	public RentedexPerson getPersonByID(String token, long memberID) throws OAInterfaceException;

	/**
	 * <p>描述:根据部门登录号查看部门
	 * </p>
	 * 
	 * @param token
	 * @param depId
	 * @return RentedexDepartment
	 * @throws OAInterfaceException
	 */
	public RentedexDepartment getRentedexDepartmentByID(String token, long depId)
			throws OAInterfaceException;

	/**
	 * <p>描述:获取部门
	 * </p>
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexDepartment>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexDepartment> getRootDepartmentByCompanyID(
			String token, long companyId, int pageNo, int pageSize)
			throws OAInterfaceException;

	/**
	 * <p>描述:获取所有直属子部门
	 * </p>
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexDepartment>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexDepartment> getChildDepartment(String token,
			long deptId, int pageNo, int pageSize) throws OAInterfaceException;

	/**
	 * <p>描述:根据子部门获取其父部门信息
	 * </p>
	 * 
	 * @param token
	 * @param id
	 * @return RentedexDepartment
	 * @throws OAInterfaceException
	 */
	public RentedexDepartment getParentDepartment(String token, long id)
			throws OAInterfaceException;

	/**
	 * <p>描述:获取某个部门的所有人
	 * </p>
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexPerson>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexPerson> getDepartmentBelongPerson(
			String token, long deptId, int pageSize, int pageNo)
			throws OAInterfaceException;

	/**
	 * <p>描述:按名称搜索部门
	 * </p>
	 * 
	 * @param token
	 * @param name
	 * @param companyId
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexDepartment>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexDepartment> searchDepartmentByName(
			String token, String name, long companyId, int pageNo,
			int pageSize) throws OAInterfaceException;

	/*************************************** 岗位信息 *************************************************/

	/**
	 * <p>描述:获取岗位类型信息列表
	 * </p>
	 * 
	 * @param token
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexOccupationType>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexOccupationType> getOccupationType(
			String token, int pageNo, int pageSize) throws OAInterfaceException;

	/**
	 * <p>描述:获取指定单位的岗位类型信息列表
	 * </p>
	 * 
	 * @param token
	 * @param companyId
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexOccupationType>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexOccupationType> getOccupationTypeByCompanyID(
			String token, long companyId, int pageNo, int pageSize)
			throws OAInterfaceException;

	/**
	 * <p>描述:搜索指定类型的岗位列表
	 * </p>
	 * 	 
	 * @param token
	 * @param entityType
	 * 			{ 1:部门,2:岗位, 3:所有岗位 ,4: 职务、职务级别}
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexOccupation>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexOccupation> getOccupations(String token,
			int entityType, int pageNo, int pageSize)
			throws OAInterfaceException;

	/**
	 * <p>描述:获取指定单位下的岗位列表
	 * </p>
	 * 
	 * @param token
	 * @param companyId
	 * @param occupationTypeId
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexOccupation>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexOccupation> getOccupationByCompanyID(
			String token, long companyId, long occupationTypeId, int pageNo,
			int pageSize) throws OAInterfaceException;

	/**
	 * <p>描述:按名称搜索岗位
	 * </p>
	 * 
	 * @param token
	 * @param name
	 * @param companyId
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexOccupation>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexOccupation> searchOccupationByName(
			String token, String name, long companyId, int pageNo,
			int pageSize) throws OAInterfaceException;

	/**
	 * <p>描述:获取属于某个岗位类别的所有岗位
	 * </p>
	 * 
	 * @param token
	 * @param orgOccupationId
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexPerson>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexPerson> getPersonByOccupationID(
			String token, long orgOccupationId, int pageNo, int pageSize)
			throws OAInterfaceException;

	/*************************************** 委外人员信息 *************************************************/
	/**
	 * <p>描述:获取委外人员信息
	 * </p>
	 * 
	 * @param token
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexPerson>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexPerson> getOutPersonsByCompanyID(
			String token, long orgDepartmentId, int pageNo, int pageSize)
			throws OAInterfaceException;

	/**
	 * <p>描述:获取外单位列表
	 * </p>
	 * 
	 * @param token
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexOutCompany>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexOutCompany> getOutCompanies(String token,
			int pageNo, int pageSize) throws OAInterfaceException;
	
	
	/*************************************** 没找分类 *************************************************/
	
	/**
	 * <p>
	 * 描述：根据岗位人员检索分组
	 * </p>
	 * 
	 * @param token
	 * @param deptID
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexDeparamentPesonBrewing>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexDeparamentPesonBrewing> getDeparamentPesonBrewingByDepID(
			String token, long deptID, int pageNo, int pageSize)
			throws OAInterfaceException;
	
	/**
	 * <p>
	 * 描述:搜索部门中指定姓名的成员信息
	 * </p>
	 * 
	 * @param token
	 * @param fullName
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexDeparamentPesonBrewing
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexDeparamentPesonBrewing> searchPersonByNameInDepartmenet(
			String token,long parentDepartmentId, String fullName, int pageNo, int pageSize)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述:搜索指定姓名的成员信息
	 * </p>
	 * 
	 * @param token
	 * @param fullName
	 * @param companyId
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexDeparamentPesonBrewing>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexDeparamentPesonBrewing> searchPersonByName(
			String token, String fullName, long companyId, int pageNo,
			int pageSize) throws OAInterfaceException;

	/**
	 * <p>描述: 获得当前节点中关联人员
	 * </p>
	 * 
	 * @param token
	 * @param flowId 流程id
	 * @param nodeActionName 节点名称
	 * @param nodeKey
	 * @param nodeId 节点id
	 * @param status
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexPerson>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexPerson> getRelativeRoleMembers(
			String token, long flowId, String nodeActionName, int nodeKey,
			long nodeId, int status, int pageNo, int pageSize)
			throws OAInterfaceException;
	
	
	
	/*************************************** 单位信息 *************************************************/
	/**
	 * <p>
	 * 描述：可以访问的单位列表
	 * </p>
	 * 
	 * @param token
	 * @return List<RentedexCompany>
	 * @throws OAInterfaceException
	 */
	public List<RentedexCompany> getAccessableCompanyList(String token)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：设置当前登录单位 PS:登录时调用
	 * </p>
	 * 
	 * @param token
	 * @param companyID
	 * @return boolean
	 * @throws OAInterfaceException
	 */
	public boolean changeLoginCompany(String token, long companyID)
			throws OAInterfaceException;

	/**
	 * <p>描述:获取当前登录单位
	 * </p>
	 * 
	 * @param token
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexCompany>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexCompany> getAccessCompanyByUserID(
			String token, int pageNo, int pageSize)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：群组
	 * </p>
	 * 
	 * @param token
	 * @param rentedexTeamServiceType
	 *            枚举类型(1:所有分组,2:个人分组,3:系统分组)
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexSubgrouping>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexSubgrouping> getTeamsByCompanyID(
			String token, long rentedexTeamServiceType, int pageNo, int pageSize,
			int subgroupingType) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：获取某个组下人员列表
	 * </p>
	 * 
	 * @param token
	 * @param teamId
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexPerson>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexPerson> getPersonsByTeamID(String token,
			long teamId, int pageNo, int pageSize) throws OAInterfaceException;
	
	
	
	/**
	 * <p>
	 * 描述：获取某个类别表下人员列表
	 * </p>
	 * 
	 * @param token
	 * @param orgOType
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexPerson>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexPerson> getPersonByOtypeID(String token,
			long orgOType, int pageSize, int pageNo)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述: 获取类别表数据
	 * </p>
	 * 
	 * @param token
	 * @param id
	 * @param type
	 * @param pageIndex
	 * @param pageSize
	 * @return RentedexPageObject<RentedexOtype>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexOtype> getOtypes(String token, long id,
			long type, int pageIndex, int pageSize) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述: 按名称搜索类别表
	 * </p>
	 * 
	 * @param token
	 * @param name
	 * @param companyId
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexOtype>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexOtype> searchOtypeByName(String token,
			String name, long companyId, int pageNo, int pageSize)
			throws OAInterfaceException;

	/*************************************** 系统分组信息 *************************************************/
	/**
	 * <p>描述:获取系统分组信息
	 * </p>
	 * 
	 * @param token
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexSubgrouping>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexSubgrouping> getSystemTeams(String token,
			int pageNo,int pageSize)
			throws OAInterfaceException;

	/*************************************** 个人分组信息 *************************************************/
	
	/**
	 * <p>描述:获取个人分组信息
	 * </p>
	 * 
	 * @param token
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexSubgrouping>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexSubgrouping> getPrivateTeams(String token,
			int pageNo,int pageSize) throws OAInterfaceException;
	
	/*************************************** 联系人分组信息 *************************************************/
	/**
	 * <p>描述:获取个人联系人分组信息
	 * </p>
	 * 
	 * @param token
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexSubgrouping>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexSubgrouping> getPrivateContactTeam(String token,
			int pageNo,int pageSize) throws OAInterfaceException;
	
	
	/**
	 * <p>
	 * 描述：根据人员姓名列表，检索可以匹配，然后相关信息（外部调用的闪五的同功能接口）
	 * </p>
	 * 
	 * @param token
	 * @param principalnames
	 * @return 如果一个朋友是由多个人组成，则有一个成功训个失败，则要看结果中的flag结果为准
	 * @throws OAInterfaceException
	 */
	public List<RentedexMatchOrganization> matchOrganizationByNames(String token,
			String[] principalnames) throws OAInterfaceException;
	
	/**
	 * <p>
	 * 描述:获取自己授权的人员
	 * </p>
	 * 
	 * @param token
	 * @param operationID
	 *            模块名称 的枚举类型{ BUSINESS(1,"个人业务数据"),
	 *            ARCHIVES(2,"文件夹档案信息"), ENTRUST(3,"系统授权信息"),
	 *            MEMBER(4,"人员信息"), INFOSTAND(5,"元数据标准") }
	 * @return RentedexPageObject<RentedexAssociatePerson>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexAssociatePerson> getAssociatePersons(String token,
			int operationID, int pageSize,int pageNo) throws OAInterfaceException;
}
