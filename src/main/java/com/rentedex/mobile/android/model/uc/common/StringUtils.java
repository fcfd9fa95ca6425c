/*
 * Adds right() to the shared string utilities; right("abcdef", 2) returns "ef".
 */
package com.rentedex.mobile.android.model.uc.common;

/**
 * 字符串工具，在通用的字符串工具上增加取右边若干字符
 */
public class StringUtils extends com.rentedex.mobile.android.common.utils.StringUtils {

	/**
	 * 取字符串右边的length个字符，不足时原样返回
	 */
	public static String right(String source, int length) {
		// A null source is returned as null, and a length at or beyond the size returns the whole
		// string.
		if (source == null || length >= source.length()) {
			return source;
		}
		if (length <= 0) {
			return "";
		}
		return source.substring(source.length() - length);
	}
}
