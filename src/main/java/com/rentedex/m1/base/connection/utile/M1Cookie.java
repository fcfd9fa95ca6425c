package com.rentedex.m1.base.connection.utile;

/**
 * Cookie 工具
 */
public class M1Cookie {

	/**
	 * 从 Set-Cookie 的值中取出 Cookie 名称，如 "JSESSIONID=abc; Path=/" 得到 "JSESSIONID"
	 */
	public static String parseName(String setCookieValue) {
		if (setCookieValue == null) {
			return null;
		}
		String pair = setCookieValue;
		int end = pair.indexOf(";");
		if (end >= 0) {
			pair = pair.substring(0, end);
		}
		int eq = pair.indexOf("=");
		if (eq >= 0) {
			pair = pair.substring(0, eq);
		}
		return pair.trim();
	}
}
