/*
 * Gathers the string names used to reach organization services: fully qualified interface names,
 * method names and parameter keys. Every field is an implicitly static compile-time constant, so
 * the order of declaration has no effect. The prefix (Manager, Method, Utils, Parameter or
 * PropertyListKey) is the only thing in this file that links a name to its kind and its target.
 */
package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

/**
 * This holds names for two targets. The organization manager comes first with its methods and
 * parameters. The utils interface named by C_sOrganizationUtilsName_IRentedexOrganizationUtils
 * follows with its own.
 */
public interface RentedexOrganizationParamenters
{
	/**
	 * Target of the C_sOrganizationMethodName constants below. Its name searches are split by
	 * kind: department, occupation, otype and person, with one person search limited to a
	 * department.
	 */
	public final	String	C_sOrganizationManagerName_Organization							= "com.rentedex.oainterface.mobile.organization.service.IRentedexOrganizationManager";
	public final	String	C_sOrganizationMethodName_GetChildDepartment					= "getChildDepartment";
	public final	String	C_sOrganizationMethodName_GetOccupationType						= "getOccupationType";
	public final	String	C_sOrganizationMethodName_GetOccupations						= "getOccupations";
	public final	String	C_sOrganizationMethodName_GetParentDepartment					= "getParentDepartment";
	public final	String	C_sOrganizationMethodName_GetSystemTeams						= "getSystemTeams";
	public final	String	C_sOrganizationMethodName_SearchDepartmentByName				= "searchDepartmentByName";
	public final	String	C_sOrganizationMethodName_SearchOccupationByName				= "searchOccupationByName";
	public final	String	C_sOrganizationMethodName_SearchOtypeByName						= "searchOtypeByName";
	public final	String	C_sOrganizationMethodName_SearchPersonByName					= "searchPersonByName";
	public final	String	C_sOrganizationMethodName_SearchPersonByNameInDepartmenet		= "searchPersonByNameInDepartmenet";

	/**
	 * Parameter keys for manager calls, plus two keys with a Common prefix, for relative role type
	 * and company ID.
	 */
	public final	String	C_sOrganizationParameterName_CurrentDepID						= "currentDepID";
	public final	String	C_sOrganizationParameterName_ParentID							= "parentID";
	public final	String	C_sOrganizationParameterName_TypeID								= "typeID";
	public final	String	C_sCommonParameterName_RelativeRoleType							= "relativeRoleType";
	public final	String	C_sCommonParameterName_CompanyID								= "companyID";


	/**
	 * Fully qualified name of the utils interface. Most of the constants that follow use the
	 * C_sOrganizationUtils prefix.
	 */
	public final	String	C_sOrganizationUtilsName_IRentedexOrganizationUtils				= "com.rentedex.oainterface.mobile.common.util.IRentedexOrganizationUtils";
	/**
	 * This is a property-list key, not a method or parameter name. Its value carries a rentedex
	 * prefix that the constant name holds only as RentedexCompanyList.
	 */
	public final	String	C_sPropertyListKey_RentedexCompanyList							= "rentedexCompanyList";
	public final	String	C_sOrganizationUtilsMethodName_GetAccessableCompanyList			= "getAccessableCompanyList";
	public final	String	C_sOrganizationUtilsMethodName_GetOutCompanies					= "getOutCompanies";
	public final	String	C_sOrganizationUtilsMethodName_GetOutPersons					= "getOutPersons";
	public final	String	C_sOrganizationUtilsMethodName_GetRentedexDepartmentByID			= "getRentedexDepartmentByID";
	public final	String	C_sOrganizationUtilsMethodName_GetOtypes						= "getOtypes";
	public final	String	C_sOrganizationUtilsMethodName_GetPersonByID					= "getPersonByID";
	public final	String	C_sOrganizationUtilsMethodName_GetPersonsByTeamID				= "getPersonsByTeamID";
	/**
	 * These two use the manager-method prefix even though they are declared among the utils method
	 * names. Position in this interface has no effect, so go by the prefix.
	 */
	public final	String	C_sOrganizationMethodName_GetPrivateContactTeam					= "getPrivateContactTeam";
	public final	String	C_sOrganizationMethodName_GetRootDepartmentByCompanyID			= "getRootDepartmentByCompanyID";
	public final	String	C_sOrganizationUtilsMethodName_GetRelativeRoleMembers			= "getRelativeRoleMembers";
	public final	String	C_sOrganizationUtilsMethodName_GetOrganizationObjByType			= "getOrganizationObjByType";
	public final	String	C_sOrganizationUtilsMethodName_GetDepartmentBelongPerson		= "getDepartmentBelongPerson";
	public final	String	C_sOrganizationUtilsMethodName_MatchOrganizationByNames			= "matchOrganizationByNames";
	public final	String	C_sOrganizationUtilsMethodName_GetDeparamentPesonBrewingByDepID	= "getDeparamentPesonBrewingByDepID";
	public final	String	C_sOrganizationUtilsMethodName_GetAccessCompanyByUserID			= "getAccessCompanyByUserID";
	public final	String	C_sOrganizationUtilsMethodName_GetAssociatePersons				= "getAssociatePersons";
	


	public final	String	C_sOrganizationUtilsParameterName_Keywords						= "keywords";
	public final	String	C_sOrganizationUtilsParameterName_DepartmentID					= "departmentID";
	public final	String	C_sOrganizationUtilsParameterName_OccupationID					= "occupationID";
	public final	String	C_sOrganizationUtilsParameterName_TeamID						= "teamID";
	public final	String	C_sOrganizationUtilsParameterName_OrganizationID				= "organizationID";
	public final	String	C_sOrganizationUtilsParameterName_OtypeID						= "otypeID";
	public final	String	C_sOrganizationUtilsParameterName_FlowID						= "flowID";
	public final	String  C_sOrganizationUtilsParameterName_NodeID							= "nodeID";
	/**
	 * The constant is named PersonID but its value is userID, so a caller that uses it for a
	 * person ID sends that ID under the userID key.
	 */
	public final	String	C_sOrganizationUtilsParameterName_PersonID						= "userID";
	public final	String	C_sOrganizationUtilsParameterName_RoleID						= "roleID";
	public final	String	C_sOrganizationUtilsParameterName_OrganizationType				= "organizationType";
	/**
	 * This plain type key sits next to OrganizationType, and the two values differ. The same
	 * value, type, also appears in the schedule and permission-utils constants.
	 */
	public final	String	C_sOrganizationUtilsParameterName_Type							= "type";
	public final	String	C_sOrganizationUtilsParameterName_PersonNames						= "personNames";

	/**
	 * More manager-method names: four named ByCompanyID, one for private teams and one for
	 * changing the login company.
	 */
	public final String C_sOrganizationMethodName_GetOccupationByCompanyID = "getOccupationByCompanyID";
	public final String C_sOrganizationMethodName_GetOccupationTypeByCompanyID = "getOccupationTypeByCompanyID";
	public final String C_sOrganizationMethodName_GetOutPersonsByCompanyID = "getOutPersonsByCompanyID";
	public final String C_sOrganizationMethodName_GetTeamsByCompanyID = "getTeamsByCompanyID";
	public final String C_sOrganizationMethodName_GetPrivateTeams = "getPrivateTeams";
	public final String C_sOrganizationMethodName_ChangeLoginCompany = "changeLoginCompany";
}
