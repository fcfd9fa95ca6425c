/*
 * Holds the update-check settings as mutable static strings: base URL, server version, client
 * type, client version and a key. Setters replace the shared value for the whole process without
 * synchronization. UpdatedVersion writes the server version, key and URL after fetching server
 * info, and HttpsSSLclientAESHandle reads the URL and versions when it builds its query, so those
 * writes must happen first.
 */
package com.rentedex.mobile.android.common.updatedversion;

/**
 *服务器配置信息管理类 
 */
public class HttpConfigration {

	//服务端http链接地址
	public static String C_sHttpURL ="http://m1.update.example";
	//服务端版本
	public static String C_sServerversion = "1.1.0";
	//客户端类型
	public static String C_sClienttype = "androidphone";
	//客户端版本
	public static String C_sClientversion = "2.3.7";
	//加解密码
	public static String C_sEncryptKey = "ENCRYPT_KEY_PLACEHOLDER";
	
	/**
	 * All state is static, so instances carry nothing of their own.
	 */
	public HttpConfigration() {
		super();
	}
	
	public static String getC_sEncryptKey() {
		return C_sEncryptKey;
	}

	public static void setC_sEncryptKey(String cSEncryptKey) {
		C_sEncryptKey = cSEncryptKey;
	}

	public static String getC_sClientversion() {
		return C_sClientversion;
	}

	public static void setC_sClientversion(String cSClientversion) {
		C_sClientversion = cSClientversion;
	}

	public static String getC_sHttpURL() {
		return C_sHttpURL;
	}

	/**
	 * The value stored here is the base URL; the handler appends "/validateversion?..." to it.
	 */
	public static void setC_sHttpURL(String cSHttpURL) {
		C_sHttpURL = cSHttpURL;
	}

	public static String getC_sServerversion() {
		return C_sServerversion;
	}

	public static void setC_sServerversion(String cSServerversion) {
		C_sServerversion = cSServerversion;
		
	}

	public static String getC_sClienttype() {
		return C_sClienttype;
	}

	public static void setC_sClienttype(String cSClienttype) {
		C_sClienttype = cSClienttype;
	}
	

}
