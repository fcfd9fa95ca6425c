package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

/**
 * 移动办公安全验证模块常量类
 */
public interface RentedexAuthorizationParameter {

	/**
	 * Runtime lookup name of the authorization manager; it must match the interface name exactly.
	 */
	String C_sManagerName_Authorization = "com.rentedex.oainterface.mobile.common.service.security.IRentedexAuthorizationManager";
	
	/**
	 * 登录
	 * 
	 * @param k/v:username 必选
	 * 			 用户信息
	 * 			password 必选
	 * 			用户输入密码
	 * 			loginType 可空
	 * 			0 = 验证码模式 1 = 用户模式 非数字则默认为1。
	 * @return 验证信息
	 */
	String C_sAuthorizationMethodName_Login = "login";

	/**
	 * 退出登录
	 * 
	 * @param k/v:用户信息
	 * @return String
	 */
	String C_sAuthorizationMethodName_Logout = "logout";

	/**
	 * 查询绑定状态信息
	 * 
	 * @param k/v:username
	 * 			IOS 设备账户名 必选
	 * 			name
	 * 			设备名称 必选
	 * @return 绑定设备IMEI状态 (1.发送申请绑定邮件，0.错误
	 */
	String C_sAuthorizationMethodName_ApplyIMEIBind = "applyIMEIBind";

	/**
	 * 查询手机接口校验码
	 * 
	 * @param k/v：imei 必选
	 * 			IMEI码
	 * 			username
	 * 			用户名 必选USERNAME
	 * @return 结果
	 */
	String C_sAuthorizationMethodName_GetVerifyCode = "getVerifyCode";

	/**
	 * Keys for login and device binding. loginType may be empty, and a non-numeric value counts as
	 * 1, which is user mode.
	 */
	String C_sAuthorization_Username = "username";
	String C_sAuthorization_Password = "password";
	String C_sAuthorization_IMEI = "imei";

	String C_sAuthorization_Name = "name";
	String C_sAuthorization_LoginType = "loginType";
}
