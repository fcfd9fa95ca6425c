/*
 * Reads the results of remote login and logout calls. Both methods take the string stored under
 * "Result" in the reply content: login returns it as the token, and logout turns it into a
 * boolean. On failure each method passes its own code to checkErrorResult. The three login-type
 * constants are declared for callers, but no method in this class reads them.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.resultparser;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexResponseValue;

/**
 * 远程调用中-授权结果的解析器
 *
 */
public abstract class RentedexRemoteAuthorizationParser extends RentedexRemoteResultParser_Base
{
	/**
	 * PC端登录
	 */
	public static final int C_iLoginType_PC = 0;
	
	/**
	 * WAP方式登录
	 */
	public static final int C_iLoginType_WAP = 1;
	
	/**
	 * OPhone方式登录 
	 */
	public static final int C_iLoginType_OPhone = 2;
		
	/**
	 * 将Result中的内容转换为toke令牌
	 * @param responseData  调用返回的数据
	 * @return tokeen令牌值
	 * @throws OAInterfaceException
	 */
	public static String login(PropertyList responseData) throws OAInterfaceException 
	{
		RentedexResponseValue responseValue = getResponseValue(responseData);
		String str= null;
		PropertyList content = responseValue.getContent();
		if(responseValue.isSuccess())
		{
			if(content!=null)
			{
				// When a successful reply has no content, login returns null, so a null token can
				// come back without any exception.
				str=content.getString("Result");
			}
		}
		else
		{
			checkErrorResult(1002, content);
		}
		return str;
	}
	
	/**
	 * 返回退出结果
	 * @param responseData  远程调用返回的数据对象
	 * @return 返回退出的结果对象
	 * @throws OAInterfaceException
	 */
	public static boolean logout(PropertyList responseData) throws OAInterfaceException
	{
		RentedexResponseValue responseValue=getResponseValue(responseData);
		boolean flag = false;
		PropertyList content = responseValue.getContent();
		if(responseValue.isSuccess())
		{
			if(content!=null)
			{
				// Boolean.valueOf gives true only for "true" in any letter case; any other text,
				// or null, gives false, and so does a reply with no content.
				flag= Boolean.valueOf(content.getString("Result"));
			}
		}
		else
		{
			checkErrorResult(1003, content);
		}
		return flag;
	}
	
}
