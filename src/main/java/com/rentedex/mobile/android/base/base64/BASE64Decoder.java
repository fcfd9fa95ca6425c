/*
 * Adds a byte-array entry point to the inherited Base64 decoder.
 */
package com.rentedex.mobile.android.base.base64;

import java.io.IOException;

/**
 * BASE64 解码，沿用 com.rentedex.m1.base.base64.BASE64Decoder
 */
public class BASE64Decoder extends com.rentedex.m1.base.base64.BASE64Decoder {

	/**
	 * 解码BASE64字节（ASCII字符）
	 */
	public byte[] decode(byte[] data) throws IOException {
		// Null throws CEStreamExhausted. Otherwise ISO-8859-1 turns each byte into one char for
		// decodeBuffer.
		if (data == null) {
			throw new CEStreamExhausted();
		}
		return decodeBuffer(new String(data, "ISO-8859-1"));
	}
}
