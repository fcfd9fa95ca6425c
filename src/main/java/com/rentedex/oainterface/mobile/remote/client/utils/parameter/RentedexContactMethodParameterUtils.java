package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

/**
 * 通讯录接口方法参数生成工具类
 */
public class RentedexContactMethodParameterUtils {
	/**
	 * 创建获取指定部门下的通讯列表的接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param depID
	 *            部门ID
	 * @param startIndex
	 *            查询的起始行号
	 * @param rowCount
	 *            一次查询的人员数量
	 * @return
	 */
	public static RentedexRequestParameter createViewContactListUnderDepartmentParameter(String token, long depID, int startIndex, int rowCount) {
		// Builds a call to viewContactListUnderDepartment on the contact manager. The token is set
		// separately because the base factory takes only the interface and method names.
		// startIndex and rowCount are passed through without checks, so any range rule for paging
		// is the caller's.
		RentedexRequestParameter parameter = createBaseContactParameter("viewContactListUnderDepartment");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setLong("depID", depID);
		param.setInt("startIndex", startIndex);
		param.setInt("rowCount", rowCount);
		return parameter;
	}

	/**
	 * 创建获取指定私人组下的通讯列表的接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param teamID
	 *            组ID
	 * @param startIndex
	 *            查询的起始行号
	 * @param rowCount
	 *            一次查询的人员数量
	 * @return
	 */
	public static RentedexRequestParameter createViewContactListUnderPrivateTeamParameter(String token, long teamID, int startIndex, int rowCount) {
		// Uses the same paging keys as the department list, but the group ID goes under "teamID".
		RentedexRequestParameter parameter = createBaseContactParameter("viewContactListUnderPrivateTeam");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setLong("teamID", teamID);
		param.setInt("startIndex", startIndex);
		param.setInt("rowCount", rowCount);
		return parameter;
	}

	/**
	 * 创建获取指定系统组下的通讯列表的接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param teamID
	 *            组ID
	 * @param startIndex
	 *            查询的起始行号
	 * @param rowCount
	 *            一次查询的人员数量
	 * @return
	 */
	public static RentedexRequestParameter createViewContactListUnderSystemTeamParameter(String token, long teamID, int startIndex, int rowCount) {
		// Has the same key layout as the private group call. Only the method name differs, so the
		// two must not be swapped.
		RentedexRequestParameter parameter = createBaseContactParameter("viewContactListUnderSystemTeam");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setLong("teamID", teamID);
		param.setInt("startIndex", startIndex);
		param.setInt("rowCount", rowCount);
		return parameter;
	}

	/**
	 * 创建获取指定私人通讯录下的通讯列表的接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param teamID
	 *            组ID
	 * @param startIndex
	 *            查询的起始行号
	 * @param rowCount
	 *            一次查询的人员数量
	 * @return
	 */
	public static RentedexRequestParameter createViewContactListUnderPrivateAddressListParameter(String token, long teamID, int startIndex, int rowCount) {
		// The private address list ID is also stored under "teamID", not under a key of its own.
		RentedexRequestParameter parameter = createBaseContactParameter("viewContactListUnderPrivateAddressList");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setLong("teamID", teamID);
		param.setInt("startIndex", startIndex);
		param.setInt("rowCount", rowCount);
		return parameter;
	}

	/**
	 * 组建查看人员全录信息接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param userID
	 *            用户ID
	 * @return
	 */
	public static RentedexRequestParameter createViewFullContactParameter(String token, long userID) {
		// There are no paging keys here, because a single person is requested by userID.
		RentedexRequestParameter parameter = createBaseContactParameter("viewFullContact");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setLong("userID", userID);
		return parameter;
	}

	/**
	 * 创建通过部分的登录名检索出通讯信息的接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param username
	 *            要检索的用户登录名
	 * @param companyID
	 *            所属单位ID
	 * @param startIndex
	 * @param rowCount
	 * @return
	 */
	public static RentedexRequestParameter createSearchContactsByUsernameParameter(String token, String username, long companyID, int startIndex, int rowCount) {
		// No check is made here for a null or empty username. companyID and the paging window are
		// set alongside it.
		RentedexRequestParameter parameter = createBaseContactParameter("searchContactsByUsername");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setString("username", username);
		param.setLong("companyID", companyID);
		param.setInt("startIndex", startIndex);
		param.setInt("rowCount", rowCount);
		return parameter;
	}

	/**
	 * 创建通过指定的职务ID检索出通讯信息的接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param otypeID
	 *            职务ID
	 * @param companyID
	 *            所属单位ID
	 * @param startIndex
	 * @param rowCount
	 * @return
	 */
	public static RentedexRequestParameter createSearchContactsByOtypeParameter(String token, long otypeID, long companyID, int startIndex, int rowCount) {
		// Searches by post ID. Both otypeID and companyID are stored as long keys.
		RentedexRequestParameter parameter = createBaseContactParameter("searchContactsByOtype");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setLong("otypeID", otypeID);
		param.setLong("companyID", companyID);
		param.setInt("startIndex", startIndex);
		param.setInt("rowCount", rowCount);
		return parameter;
	}

	/**
	 * 创建通过电话号码等来检索出通讯信息的接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param phone
	 *            通讯电话号码
	 * @param companyID
	 *            所属单位ID
	 * @param startIndex
	 * @param rowCount
	 * @return
	 */
	public static RentedexRequestParameter createSearchContactsByPhoneParameter(String token, String phone, long companyID, int startIndex, int rowCount) {
		// phone is a string rather than a number, so a value with a leading zero is not altered by
		// conversion here.
		RentedexRequestParameter parameter = createBaseContactParameter("searchContactsByPhone");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setString("phone", phone);
		param.setLong("companyID", companyID);
		param.setInt("startIndex", startIndex);
		param.setInt("rowCount", rowCount);
		return parameter;
	}

	/**
	 * 创建根据部门ID获取通讯信息的接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param depID
	 *            部门ID
	 * @param startIndex
	 * @param count
	 * @return
	 */
	public static RentedexRequestParameter creategetContactByDepidParameter(String token, long depID, int startIndex, int count) {
		// The count argument is stored under "rowCount" to match the other paging methods. Keep
		// the key name even though the argument name differs.
		RentedexRequestParameter parameter = createBaseContactParameter("getContactByDepid");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setLong("depID", depID);
		param.setInt("startIndex", startIndex);
		param.setInt("rowCount", count);
		return parameter;
	}

	/**
	 * 获取跟人员有协作业务的对外人员
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param companyID
	 * @param startIndex
	 * @param rowCount
	 * @return
	 */
	public static RentedexRequestParameter creategetOutPersonsByCompanyIDParameter(String token, long companyID, int startIndex, int rowCount) {
		// There is no person ID parameter. Apart from companyID and paging, only the token ties
		// the call to a user.
		RentedexRequestParameter parameter = createBaseContactParameter("getOutPersonsByCompanyID");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setLong("companyID", companyID);
		param.setInt("startIndex", startIndex);
		param.setInt("rowCount", rowCount);
		return parameter;
	}

	/**
	 * 返回当前登录人子部门下的人员
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param startIndex
	 * @param rowCount
	 * @return
	 */
	public static RentedexRequestParameter creategetAssociatePersonsParameter(String token, int startIndex, int rowCount) {
		// No department or company key is set. The token and the paging window are the only
		// inputs.
		RentedexRequestParameter parameter = createBaseContactParameter("getAssociatePersons");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setInt("startIndex", startIndex);
		param.setInt("rowCount", rowCount);
		return parameter;
	}

	/**
	 * Every method in this class targets this one contact manager interface. The interface is
	 * named by its full class-name string, so a rename on that side must be mirrored here.
	 */
	private static RentedexRequestParameter createBaseContactParameter(String methodName) {
		RentedexRequestParameter parameter = PojoRemoteCreater_Entity.createRentedexRequestParameter(
				"com.rentedex.oainterface.mobile.contacts.service.IRentedexContactManager", methodName);
		return parameter;
	}
}
