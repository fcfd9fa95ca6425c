/*
 * String keys shared by the UC chat code. Most of them name entries in the private "mobile"
 * SharedPreferences, which UCServiceManager fills when it is built and stopService updates. UC_LAN
 * and UC_WAN instead hold the literal names "innerIP" and "outerIP".
 */
package com.rentedex.mobile.android.model.uc.connection;

/**
 * UC接口用到的常量字段
 * 
 */
public class UCConstants {
	public final static String UC_CHAT_PARAM_KEY="UC_CHAT";//传入参数时使用
	public final static String UC_LAN = "innerIP";
	public final static String UC_WAN = "outerIP";
	public final static String UC_HOST="UC_HOST";// ----     sp使用的key
	public final static String UC_PORT="UC_PORT";// ----     sp使用的key
	public final static String UC_SERVICENAME="UC_SERVICENAME";// ----     sp使用的key
	public final static String UC_USERNAME="UC_USERNAME";// ----     sp使用的key
	public final static String UC_PASSWORD="UC_PASSWORD";// ----     sp使用的key
	/**
	 * Although they carry no sp marker, UCServiceManager writes UC_MEMBERID and UC_JID into the
	 * same preferences as the keys above.
	 */
	public final static String UC_MEMBERID="UC_MEMBERID";
	public final static String UC_JID="UC_JID";
	public final static String UC_JSESSIONVALUE="UC_JSESSION_VALUE";//   ----    sp使用的key
	public final static String UC_SECRTVALUE="UC_SECRTVALUE";
    //用于保存用户是否退出
	public final static String UC_IsLoginOut="UC_ISLOGINOUT";
	
	public final static String UC_TOKEN = "UC_TOKEN";	
}
