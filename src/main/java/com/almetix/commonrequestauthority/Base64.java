/*
 * Base64 encoder and decoder whose 65-character alphabet sits in a static field. A table set
 * through any instance therefore changes encoding and decoding for every caller in the process.
 * Characters 0 to 63 are the digits and character 64 is the padding mark.
 */
package com.almetix.commonrequestauthority;

import java.io.ByteArrayOutputStream;

/**
 * Base64编码，编码表可换。编码表为65个字符：64个编码字符加补位字符。
 * 编码表是全局的：setBase64Table之后的encode和decode都使用它。
 */
class Base64 {
	private static final String DEFAULT_TABLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";

	private static String base64Table = DEFAULT_TABLE;

	/**
	 * 设置编码表，不足65个字符时不改变
	 */
	public void setBase64Table(String table) {
		// A null table or one shorter than 65 characters is ignored. A longer one is cut to its
		// first 65 characters, so index 64 stays the pad.
		if (table != null && table.length() >= 65) {
			base64Table = table.substring(0, 65);
		}
	}

	public String encode(byte[] data) {
		String table = base64Table;
		char pad = table.charAt(64);
		// Each 3-byte group becomes 4 characters, so 4 input bytes reserve (4+2)/3*4 = 8
		// characters.
		StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			int b0 = data[i] & 0xff;
			int b1 = i + 1 < data.length ? data[i + 1] & 0xff : 0;
			int b2 = i + 2 < data.length ? data[i + 2] & 0xff : 0;
			sb.append(table.charAt(b0 >> 2));
			sb.append(table.charAt(((b0 & 0x03) << 4) | (b1 >> 4)));
			// A final group of one byte yields two digits and two pads; a final group of two bytes
			// yields three digits and one pad.
			sb.append(i + 1 < data.length ? table.charAt(((b1 & 0x0f) << 2) | (b2 >> 6)) : pad);
			sb.append(i + 2 < data.length ? table.charAt(b2 & 0x3f) : pad);
		}
		return sb.toString();
	}

	/**
	 * 解码，跳过不在编码表中的字符，遇到补位字符结束
	 */
	public static byte[] decode(String text) {
		String table = base64Table;
		char pad = table.charAt(64);
		ByteArrayOutputStream out = new ByteArrayOutputStream(text.length() * 3 / 4);
		int buffer = 0;
		int bits = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == pad) {
				break;
			}
			int value = table.indexOf(c);
			if (value < 0 || value > 63) {
				continue;
			}
			// Six bits go in per character, and one byte comes out each time eight are held. For
			// example, three characters carry 18 bits, which gives two bytes with 2 bits left over
			// that are never written. Bits shifted past the top of the int do no harm, because
			// only the eight bits just above the remaining count are written.
			buffer = (buffer << 6) | value;
			bits += 6;
			if (bits >= 8) {
				bits -= 8;
				out.write((buffer >> bits) & 0xff);
			}
		}
		return out.toByteArray();
	}
}
