/*
 * Builds the request objects for the remote authorization manager's login, logout, verify-code and
 * IMEI-binding calls. Each public method gets a base request from the private helper, which fixes
 * the target interface name and the method name, then adds values to its call parameters under
 * fixed keys. Only logout sets a token. Login and IMEI binding send the user name and their other
 * inputs as call parameters instead, and the verify-code request carries no values at all. Login
 * also turns its list of extension pairs into an array of property lists.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

import java.util.List;

/**
 * 
 * 授权Manager接口方法的参数工具类.
 *
 */
public class RentedexAuthorizationMethodParameterUtils
{

    /**
     * 创建登陆接口方法的参数对象.
     * 
     * @param username
     *      登陆用户名
     * @param password
     *      登陆密码
     * @param loginType
     *      登陆类型
     * @param extendParameters
     *      登陆扩展参数列表
     *      
     * @return 封装方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     */
    public static RentedexRequestParameter createLoginParameter(String username, String password, int loginType,
                                                              List<RentedexNameValuePair> extendParameters)
        throws OAInterfaceException
    {
        // No token is set for login, since the caller has none yet; the user name and password
        // travel only as call parameters.
        RentedexRequestParameter requestParameter = createBaseAuthorizationParameter("login");
        PropertyList callParameters = requestParameter.getCallParameters();
        callParameters.setString("username", username);
        callParameters.setString("password", password);
        callParameters.setInt("loginType", loginType);

        // The array stays null when the list is null or empty, so the server gets a null
        // "extendParameters" entry rather than an empty array.
        PropertyList[] parameterArray = null;
        if (extendParameters != null && extendParameters.size() > 0)
        {
            // The array has exactly one slot per list entry and index follows iteration order, so
            // a list of two pairs fills slots 0 and 1 in list order.
            parameterArray = new PropertyList[extendParameters.size()];
            int index = 0;
            for (RentedexNameValuePair pair : extendParameters)
            {
                // No exception is caught in this loop, so any OAInterfaceException from converting
                // a pair ends the build and reaches the caller.
                PropertyList property = pair.saveToPropertyList();
                parameterArray[index] = property;
                index ++;
            }
        }
        // This line runs even when the array is null, so the "extendParameters" key is set on
        // every login request.
        callParameters.setArray("extendParameters", parameterArray);
        return requestParameter;
    }

    /**
     * 创建注销接口方法的参数.
     * 
     * @param token 令牌字符串.
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @see com.rentedex.oainterface.mobile.common.service.security.IRentedexAuthorizationManager#logout(String)
     */
    public static RentedexRequestParameter createLogoutParameter(String token)
    {
        RentedexRequestParameter requestParameter = createBaseAuthorizationParameter("logout");
        // Logout sends only the token and adds no call parameters.
        requestParameter.setToken(token);
        return requestParameter;
    }

    /**
     * 创建获取验证码接口方法的参数.
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @see com.rentedex.oainterface.mobile.common.service.security.IRentedexAuthorizationManager#getVerifyCode()
     */
    public static RentedexRequestParameter createGetVerifyCodeParameter()
    {
        // The base request is returned unchanged: no token and no call parameters.
        RentedexRequestParameter requestParameter = createBaseAuthorizationParameter("getVerifyCode");
        return requestParameter;
    }

    /**
     * 创建申请IMEI绑定接口方法的参数.
     * 
     * @param userName 用户名.
     * @param imei IMEI.
     * @param name 绑定用名字.
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @see com.rentedex.oainterface.mobile.common.service.security.IRentedexAuthorizationManager#applyIMEIBind(String, String, String)
     */
    public static RentedexRequestParameter createApplyIMEIBindParameter(String userName, String imei, String name)
    {
        RentedexRequestParameter requestParameter = createBaseAuthorizationParameter("applyIMEIBind");
        PropertyList callParameters = requestParameter.getCallParameters();
        // The key is "username", the same key login uses, even though the Java parameter is named
        // userName.
        callParameters.setString("username", userName);
        callParameters.setString("imei", imei);
        callParameters.setString("name", name);
        return requestParameter;
    }

    /**
     * 创建返回 <code>RentedexRequestParameter</code> 实例并设置方法名字的私有方法.
     * 
     * @param methodName 方法名字.
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     */
    private static RentedexRequestParameter createBaseAuthorizationParameter(String methodName)
    {
        // All authorization requests target IRentedexAuthorizationManager by this exact name.
        return PojoRemoteCreater_Entity.createRentedexRequestParameter(
        		"com.rentedex.oainterface.mobile.common.service.security.IRentedexAuthorizationManager", methodName);
    }

}
