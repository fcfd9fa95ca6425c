/*
 * Each public builder asks the private createBaseOrganzationParameter, declared at the end of the
 * class, for a request bound to the IRentedexOrganizationManager interface and a remote method
 * name. It then sets the token, writes its typed entries into the list from getCallParameters and
 * returns the request. Most builders are paged and add the int keys "startIndex" and "rowCount". A
 * few remote method names differ from the builder name, so the method string, not the Java name,
 * decides what is called. No state is kept between calls.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

/**
 * Builds request parameters for IRentedexOrganizationManager calls. Each builder sets the token and
 * then writes named call parameters. The key strings must match what the remote method reads, and
 * they often differ from the Java argument names.
 */
public class RentedexOrganizationMethodParameterUtils {
	
	/**
	 * 得到获得传入的部门ID的父部门的调用参数
	 * @param token
	 * @param currentDepID
	 * @return
	 */
	public static RentedexRequestParameter createGetParentDepartmentParameter(
			String token, long currentDepID) {
		// A single long key whose name matches the argument, "currentDepID"; no paging keys are
		// added.
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getParentDepartment");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setLong("currentDepID", currentDepID);
		return requestParameter;
	}


	/**
	 * 设置获取一个传入部门下的成员分页的参数
	 * @param token
	 * @param depID
	 * @param startIndex 分页的开始索引
	 * @param rowCount   要获取成员的行数
	 * @return
	 */
	public static RentedexRequestParameter createGetDepartmentBelongPersonParameter(
			String token, long depID, int startIndex, int rowCount) {
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getDepartmentBelongPerson");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		// The argument depID is sent under "departmentID", the same key that
		// createGetDepartmentByIDParameter and createSearchPersonByNameInDepartmenetParameter
		// write.
		parameters.setLong("departmentID", depID);
		// For example, startIndex 40 with rowCount 20 is written as two separate ints, 40 and 20;
		// no end index is computed and neither value is range-checked.
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		return requestParameter;
	}

	/**
	 * 设置获取一个传入的组里面的成员列表的信息参数
	 * @param token
	 * @param teamID
	 * @param startIndex
	 * @param rowCount
	 * @return
	 */
	public static RentedexRequestParameter createGetPersonsByTeamIDParameter(
			String token, long teamID, int startIndex, int rowCount) {
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getPersonsByTeamID");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		// teamID is a long key named like the argument, followed by the same startIndex/rowCount
		// pair as the department-member builder.
		parameters.setLong("teamID", teamID);
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		return requestParameter;
	}

	/**
	 * 设置获取用户可访问单位列表的参数
	 * @param token
	 * @return
	 */
	public static RentedexRequestParameter createGetAccessableCompanyListParameter(
			String token) {
		// Only the token is set; this request writes no call parameters, unlike the paged
		// createGetAccessCompanyByUserIDParameter.
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getAccessableCompanyList");
		requestParameter.setToken(token);
		return requestParameter;
	}
	
	/**
	 * 设置与父部门组织Id的参数
	 * @param token
	 * @param parentID
	 * @param startIndex
	 * @param rowCount
	 * @return
	 */
	public static RentedexRequestParameter createGetChildDepartmentParameter(
			String token, long parentID, int startIndex, int rowCount) {
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getChildDepartment");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		// The parent department is identified by the long key "parentID"; nothing here rejects a
		// zero or negative ID.
		parameters.setLong("parentID", parentID);
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		return requestParameter;
	}

	/**
	 * 得到获取部门类型的参数设置
	 * @param token
	 * @param startIndex
	 * @param rowCount
	 * @return
	 */
	public static RentedexRequestParameter createGetOccupationTypeParameter(
			String token, int startIndex, int rowCount) {
		// Only the paging pair is written, with no company key; compare
		// createGetOccupationTypeByCompanyIDParameter, which adds "companyID".
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getOccupationType");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		return requestParameter;
	}

	/**
	 * 根据部门类型别获取到涉及到的部门列表，主要是通过转化成员类型参数来查询的
	 * 注意在一些重大表单中，因为某些表单中只传递成员类型下的ID，在前端需要使用ID来转换成可用于显示ui的名称即可能需要该方法的辅助
	 * @param token
	 * @param typeID
	 * @param startIndex
	 * @param rowCount
	 * @return
	 */
	public static RentedexRequestParameter createGetOccupationsParameter(
			String token, int typeID, int startIndex, int rowCount) {
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getOccupations");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		// typeID is written as an int here, while createGetOccupationByCompanyIDParameter sends
		// its type ID as a long under "otypeID".
		parameters.setInt("typeID", typeID);
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		return requestParameter;
	}

	/**
	 * 得到系统组的分页信息
	 * @param token
	 * @param startIndex
	 * @param rowCount
	 * @return
	 */
	public static RentedexRequestParameter createGetSystemTeamsParameter(
			String token, int startIndex, int rowCount) {
		// The system, private and personal-contact team builders differ only in the remote method
		// name; each writes just the paging pair.
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getSystemTeams");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		return requestParameter;
	}

	/**
	 * 获取私有组的分页信息 
	 * @param token
	 * @param startIndex
	 * @param rowCount
	 * @return
	 */
	public static RentedexRequestParameter createGetPrivateTeamsParameter(
			String token, int startIndex, int rowCount) {
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getPrivateTeams");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		return requestParameter;
	}

	/**
	 * 获取个人组的分页信息 
	 * @param token
	 * @param startIndex
	 * @param rowCount
	 * @return
	 */
	public static RentedexRequestParameter createGetPrivateContactTeamParameter(
			String token, int startIndex, int rowCount) {
		// The remote method name is the singular "getPrivateContactTeam", beside the plural
		// "getPrivateTeams" above.
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getPrivateContactTeam");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		return requestParameter;
	}

	/**
	 * 根据一个人员ID来获取该人员信息
	 * @param token
	 * @param aPersonID
	 * @return
	 */
	public static RentedexRequestParameter createGetPersonByIDParameter(
			String token, long aPersonID) {
		// A single-ID lookup; like the other single-ID lookups in this class, it adds no paging
		// keys.
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getPersonByID");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		// The argument aPersonID is stored under the key "userID".
		parameters.setLong("userID", aPersonID);
		return requestParameter;
	}

	/**
	 * 根据一个部门ID获取该ID的信息
	 * @param token
	 * @param aDepartmentID 要获取的部门ID
	 * @return
	 */
	public static RentedexRequestParameter createGetDepartmentByIDParameter(
			String token, long aDepartmentID) {
		// The remote method name is "getRentedexDepartmentByID", which is not derived from this
		// builder's name.
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getRentedexDepartmentByID");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		// Uses the key "departmentID", the same one createGetDepartmentBelongPersonParameter
		// writes.
		parameters.setLong("departmentID", aDepartmentID);
		return requestParameter;
	}

	/**
	 * 根据类型和ID得到组织成员列表如：代表人员后就是该人员，要是代表项目组就是项目组内所有可以使用该流程模板的成员
	 * @param token
	 * @param aType
	 * @param aID
	 * @return 
	 */
	public static RentedexRequestParameter createGetOrganizationObjByTypeParameter(
			String token, int aType, long aID) {
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getOrganizationObjByType");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		// aType becomes the int "organizationType" and aID the long "organizationID"; for example,
		// aType 2 with aID 500 yields organizationType=2 and organizationID=500L.
		parameters.setInt("organizationType", aType);
		parameters.setLong("organizationID", aID);
		return requestParameter;
	}

	/**
	 * 获取用户可访问的单位
	 * @param token 登陆后返回的凭据
	 * @param startIndex 开始行数
	 * @param rowCount 查询条数(如果要查询全部则传递Integer.MAX_VALUE)
	 * @return
	 */
	public static RentedexRequestParameter createGetAccessCompanyByUserIDParameter(
			String token, int startIndex, int rowCount) {
		// No user ID key is written; the request holds only the token and the paging pair.
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getAccessCompanyByUserID");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		return requestParameter;
	}

	/**
	 * 获取一个流程 事件角色 的成员的分页数据信息
	 * @param token 登陆后返回的凭据
	 * @param flowID 节点对应的模板ID 
	 * @param nodeID 节点ID
	 * @param relativeRoleType 事件角色类型 
	 * @return
	 */
	public static RentedexRequestParameter createGetRelativeRoleMembersParameter(
			String token, long flowID, String nodeID, int relativeRoleType, long roleID, int roleType,
			int startIndex, int rowCount) {
		// The signature order is flowID, nodeID, relativeRoleType, roleID, roleType, startIndex,
		// rowCount. The entries are written in a different order, so callers must pass positions
		// by the signature, where three adjacent ints and longs are easy to swap unnoticed.
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getRelativeRoleMembers");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setLong("flowID", flowID);
		// nodeID is a String, unlike the long flow and role IDs, so it is written with setString.
		parameters.setString("nodeID", nodeID);
		parameters.setLong("roleID", roleID);
		parameters.setInt("relativeRoleType", relativeRoleType);
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		parameters.setInt("roleType", roleType);
		return requestParameter;
	}

	/**
	 * Builds a paged "getAssociatePersons" request with an int "type" selector whose values are
	 * not checked here.
	 */
	public static RentedexRequestParameter createGetAssociatePersonsParameter(
			String token, int type, int startIndex, int rowCount) {
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getAssociatePersons");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setInt("type", type);
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		return requestParameter;
	}

	/**
	 * 得到外部单位列表
	 * @param token
	 * @param startIndex
	 * @param rowCount
	 * @return
	 */
	public static RentedexRequestParameter createGetOutCompaniesParameter(
			String token, int startIndex, int rowCount) {
		// Apart from the token, only the paging pair is written; no company or ID filter is added.
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getOutCompanies");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		return requestParameter;
	}

	/**
	 * Adds a long "companyID" key to the paging pair for the remote method
	 * "getOutPersonsByCompanyID".
	 */
	public static RentedexRequestParameter createGetOutPersonsByCompanyIDParameter(
			String token, long companyID, int startIndex, int rowCount) {
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getOutPersonsByCompanyID");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setLong("companyID", companyID);
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		return requestParameter;
	}

	/**
	 * The whole array goes in as one string-array entry under "personNames". Individual names are
	 * not checked, and a null or empty array is passed along as given.
	 */
	public static RentedexRequestParameter createMatchOrganizationByNamesParameter(
			String token, String[] aPersonNames) {
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("matchOrganizationByNames");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setStringArray("personNames", aPersonNames);
		return requestParameter;
	}

	/**
	 * The method string is passed to the factory exactly as written and must stay that way to
	 * reach the same remote method; departmentID is keyed by its own name.
	 */
	public static RentedexRequestParameter createGetDeparamentPesonBrewingByDepIDParameter(
			String token, long departmentID, int startIndex, int rowCount) {
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getDeparamentPesonBrewingByDepID");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setLong("departmentID", departmentID);
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		return requestParameter;
	}

	/**
	 * otypeID is sent under "organizationType" as a long, while
	 * createGetOrganizationObjByTypeParameter writes that same key with setInt; companyID is
	 * written alongside it.
	 */
	public static RentedexRequestParameter createGetOtypesParameter(String token,
			long otypeID, long companyID, int startIndex, int rowCount) {
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getOtypes");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setLong("organizationType", otypeID);
		parameters.setLong("companyID", companyID);
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		return requestParameter;
	}

	public static RentedexRequestParameter createGetPersonByOccupationIDParameter(
			String token, long occupationID, int startIndex, int rowCount) {
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getPersonByOccupationID");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		// occupationID is a long key of its own name; createGetPersonByOtypeIDParameter differs
		// only in its method name and its "otypeID" key.
		parameters.setLong("occupationID", occupationID);
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		return requestParameter;
	}

	/**
	 * Here "otypeID" matches the argument name, while createGetOccupationByCompanyIDParameter maps
	 * its typeID argument onto the same key.
	 */
	public static RentedexRequestParameter createGetPersonByOtypeIDParameter(
			String token, long otypeID, int startIndex, int rowCount) {
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getPersonByOtypeID");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setLong("otypeID", otypeID);
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		return requestParameter;
	}

	/**
	 * The four name searches (person, department, otype, occupation) share one shape: a "keywords"
	 * string, the paging pair and a long "companyID". Only the remote method name differs between
	 * them.
	 */
	public static RentedexRequestParameter createSearchPersonByNameParameter(
			String token, String keywords, long companyID, int startIndex, int rowCount) {
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("searchPersonByName");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		// The key is the plural "keywords", while the news search writes "keyword".
		parameters.setString("keywords", keywords);
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		parameters.setLong("companyID", companyID);
		return requestParameter;
	}

	/**
	 * Same keys as createSearchPersonByNameParameter; only the remote method
	 * "searchDepartmentByName" differs.
	 */
	public static RentedexRequestParameter createSearchDepartmentByNameParameter(
			String token, String keywords, long companyID, int startIndex, int rowCount) {
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("searchDepartmentByName");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setString("keywords", keywords);
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		parameters.setLong("companyID", companyID);
		return requestParameter;
	}

	/**
	 * Same keys as createSearchPersonByNameParameter; only the remote method "searchOtypeByName"
	 * differs.
	 */
	public static RentedexRequestParameter createSearchOtypeByNameParameter(
			String token, String keywords, long companyID, int startIndex, int rowCount) {
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("searchOtypeByName");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setString("keywords", keywords);
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		parameters.setLong("companyID", companyID);
		return requestParameter;
	}

	/**
	 * Same keys as createSearchPersonByNameParameter; only the remote method
	 * "searchOccupationByName" differs.
	 */
	public static RentedexRequestParameter createSearchOccupationByNameParameter(
			String token, String keywords, long companyID, int startIndex, int rowCount) {
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("searchOccupationByName");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setString("keywords", keywords);
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		parameters.setLong("companyID", companyID);
		return requestParameter;
	}

	/**
	 * Unlike the four company-wide searches, this one is scoped by a long "departmentID" and
	 * writes no companyID. In the signature, departmentID comes before keywords.
	 */
	public static RentedexRequestParameter createSearchPersonByNameInDepartmenetParameter(
			String token, long departmentID, String keywords, int startIndex, int rowCount) {
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("searchPersonByNameInDepartmenet");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setLong("departmentID", departmentID);
		parameters.setString("keywords", keywords);
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		return requestParameter;
	}

	public static RentedexRequestParameter createGetRootDepartmentByCompanyIDParameter(
			String token, long companyID, int startIndex, int rowCount) {
		// Pages a company's root departments by the long "companyID"; startIndex and rowCount are
		// written unchecked.
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getRootDepartmentByCompanyID");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setLong("companyID", companyID);
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		return requestParameter;
	}

	/**
	 * Not paged: the request holds only the token and the long "companyID".
	 */
	public static RentedexRequestParameter createChangeLoginCompanyParameter(
			String token, long companyID) {
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("changeLoginCompany");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setLong("companyID", companyID);
		return requestParameter;
	}

	public static RentedexRequestParameter createGetTeamsByCompanyIDParameter(
			String token, long companyID, int type, int startIndex, int rowCount) {
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getTeamsByCompanyID");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		parameters.setLong("companyID", companyID);
		// type is an int written after the paging pair and companyID; its values are not checked
		// here.
		parameters.setInt("type", type);
		return requestParameter;
	}

	public static RentedexRequestParameter createGetOccupationTypeByCompanyIDParameter(
			String token, long companyID, int startIndex, int rowCount) {
		// The company-scoped form of createGetOccupationTypeParameter: the same paging pair plus a
		// long "companyID".
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getOccupationTypeByCompanyID");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		parameters.setLong("companyID", companyID);
		return requestParameter;
	}

	public static RentedexRequestParameter createGetOccupationByCompanyIDParameter(
			String token, long companyID, long typeID, int startIndex, int rowCount) {
		RentedexRequestParameter requestParameter = createBaseOrganzationParameter("getOccupationByCompanyID");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		parameters.setLong("companyID", companyID);
		// The typeID argument goes out under "otypeID" as a long, the same key
		// createGetPersonByOtypeIDParameter uses.
		parameters.setLong("otypeID", typeID);
		return requestParameter;
	}

	/**
	 * Declared last but used by every public builder above; the interface name string here is
	 * handed to the factory for all organization requests.
	 */
	private static RentedexRequestParameter createBaseOrganzationParameter(String methodName) {
		return PojoRemoteCreater_Entity.createRentedexRequestParameter("com.rentedex.oainterface.mobile.organization.service.IRentedexOrganizationManager", methodName);
	}
	
}
