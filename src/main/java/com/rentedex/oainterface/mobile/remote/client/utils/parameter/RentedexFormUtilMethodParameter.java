/*
 * Builds request objects for form-utility calls that fetch signature data. createFormUtilParameter
 * fixes the service interface name, and each public method adds the token and, where needed, keyed
 * arguments.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

/**
 * 表单工具接口方法参数生成工具类
 */
public class RentedexFormUtilMethodParameter {
	/**
	 * 获取签批列表
	 * 
	 * @param token
	 *            认证令牌信息
	 * @return
	 */
	public static RentedexRequestParameter createGetFormSignatureListParameter(String token) {
		// The list request carries only the token, and no call-parameter entries are written.
		RentedexRequestParameter parameter = createFormUtilParameter("getFormSignatureList");
		parameter.setToken(token);
		return parameter;
	}

	/**
	 * 获取签批信息
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param id
	 *            用户id
	 * @param passWord
	 *            签批密码
	 * @return
	 */
	public static RentedexRequestParameter createGetFormSignatureParameter(String token, long id, String passWord) {
		RentedexRequestParameter parameter = createFormUtilParameter("getFormSignature");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setLong("id", id);
		// The password is stored as a plain string entry beside the numeric id, and this builder
		// does no encoding.
		param.setString("passWord", passWord);
		return parameter;
	}

	/**
	 * Shared first step for both builders: only the method name varies between the requests it
	 * creates.
	 */
	private static RentedexRequestParameter createFormUtilParameter(String methodName) {
		RentedexRequestParameter parameter = PojoRemoteCreater_Entity.createRentedexRequestParameter("com.rentedex.oainterface.mobile.common.service.form.IRentedexFormUtilManager",
				methodName);
		return parameter;
	}
}
