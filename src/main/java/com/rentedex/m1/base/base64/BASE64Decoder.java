package com.rentedex.m1.base.base64;

import android.util.Base64;

import java.io.IOException;

/**
 * BASE64 解码：忽略换行等空白字符，内容不合法时抛出 CEFormatException
 */
public class BASE64Decoder {

	public byte[] decodeBuffer(String data) throws IOException {
		if (data == null) {
			throw new CEStreamExhausted();
		}
		try {
			return Base64.decode(data, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new CEFormatException(e.getMessage());
		}
	}
}
