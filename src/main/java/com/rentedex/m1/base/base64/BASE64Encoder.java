package com.rentedex.m1.base.base64;

import android.util.Base64;

/**
 * BASE64 编码：每行 76 个字符，行间以换行分隔（与 CEFormatException/CEStreamExhausted 同一套编解码）
 */
public class BASE64Encoder {

	private static final int CHARS_PER_LINE = 76;

	public String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		String flat = Base64.encodeToString(data, Base64.NO_WRAP);
		StringBuilder sb = new StringBuilder(flat.length() + flat.length() / CHARS_PER_LINE + 1);
		for (int i = 0; i < flat.length(); i += CHARS_PER_LINE) {
			if (i > 0) {
				sb.append('\n');
			}
			sb.append(flat, i, Math.min(flat.length(), i + CHARS_PER_LINE));
		}
		return sb.toString();
	}
}
