/*
 * Wraps Android's Base64 to turn byte arrays into single-line Base64 text and back, with the
 * caller choosing the charset for the text.
 */
package com.almetix.iappoffice.file;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 文档中图片数据的Base64编解码（标准编码表）
 */
public class UtilBase64 {

	/**
	 * @param data
	 *            原始数据
	 * @param charset
	 *            结果字符串的编码
	 */
	public String encode(byte[] data, String charset) throws UnsupportedEncodingException {
		// NO_WRAP keeps the output on one line; the DEFAULT flag used in decode still accepts line
		// breaks.
		return new String(Base64.encode(data, Base64.NO_WRAP), charset);
	}

	/**
	 * @param text
	 *            Base64文本，可含换行
	 * @param charset
	 *            文本的编码
	 */
	public byte[] decode(String text, String charset) throws UnsupportedEncodingException {
		if (text == null || text.length() == 0) {
			// Null or empty input yields an empty array rather than an exception.
			return new byte[0];
		}
		return Base64.decode(text.getBytes(charset), Base64.DEFAULT);
	}
}
