package com.rentedex.mobile.android;

/**
 * 旧版主页面：只有调用方用到的成员（登录标志、用户名的保存键）。
 */
public class RentedexMainActivity extends SABaseActivity {
	// 登录成功后置为true
	public static boolean isLogin = false;
	// "SCHEDULE" 中保存用户名的键
	public static final String K_username = "username";
}
