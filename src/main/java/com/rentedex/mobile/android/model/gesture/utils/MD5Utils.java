/*
 * Encodes the string as UTF-8 and returns LoginService.encryptionMD5 of those bytes, and a null
 * string gives an empty string.
 */
package com.rentedex.mobile.android.model.gesture.utils;

import com.rentedex.mobile.android.biz.login.LoginService;

import java.io.UnsupportedEncodingException;

/**
 * 手势设置时校验登录密码用的 MD5 摘要
 */
public class MD5Utils {

	/**
	 * 字符串(UTF-8)的 MD5 摘要, 32 位小写十六进制
	 */
	public static String toMd5(String str) {
		if (str == null) {
			return "";
		}
		try {
			return LoginService.encryptionMD5(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// If the UTF-8 charset is rejected, the platform default charset is used instead.
			return LoginService.encryptionMD5(str.getBytes());
		}
	}
}
