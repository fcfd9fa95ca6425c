package com.rentedex.m1.utils.string;

import com.rentedex.oainterface.common.OAInterfaceException;

/**
 * 用户名、密码的本地加密解密（DES + BASE64）<br>
 * 与旧版本共用同一实现和密钥，旧版本保存的登录信息可以直接解密
 */
public class SACryptographyUtils {

	private static SACryptographyUtils instance = null;

	private SACryptographyUtils() {
	}

	public static SACryptographyUtils getInstance() {
		if (instance == null) {
			instance = new SACryptographyUtils();
		}
		return instance;
	}

	/**
	 * 加密，失败时返回 null
	 */
	public String encrypt(String source) {
		try {
			return com.rentedex.mobile.android.base.cryptography.SACryptographyUtils.getInstance().encrypt(source);
		} catch (OAInterfaceException e) {
			return null;
		}
	}

	/**
	 * 解密，失败时返回 null
	 */
	public String decrypt(String data) {
		try {
			return com.rentedex.mobile.android.base.cryptography.SACryptographyUtils.getInstance().decrypt(data);
		} catch (OAInterfaceException e) {
			return null;
		}
	}
}
