/*
 * Encrypts and decrypts authorization text with AES in ECB mode with PKCS5 padding, working on the
 * UTF-8 bytes. The key comes from a password through getKey, and ciphertext travels as an
 * uppercase hex string. Encrypt and Decrypt must be given the same password, because each derives
 * its key independently.
 */
package com.almetix.commonrequestauthority;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 授权请求和授权文件的加解密：AES，密钥取口令的MD5，密文为十六进制字符串
 */
class Crypto {
	private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

	public static String Encrypt(String text, String password) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, getKey(password));
		return toHex(cipher.doFinal(text.getBytes("UTF-8")));
	}

	/**
	 * @throws Exception
	 *             密文不是十六进制或与口令不符时
	 */
	public static String Decrypt(String hexText, String password) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, getKey(password));
		// trim drops surrounding whitespace, such as a trailing newline, before the hex is parsed.
		return new String(cipher.doFinal(fromHex(hexText.trim())), "UTF-8");
	}

	private static SecretKeySpec getKey(String password) throws Exception {
		// An MD5 digest is always 16 bytes, so the key is AES-128 whatever the password length.
		byte[] key = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
		return new SecretKeySpec(key, "AES");
	}

	private static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(Character.forDigit((b >> 4) & 0x0f, 16));
			sb.append(Character.forDigit(b & 0x0f, 16));
		}
		// Character.forDigit produces lowercase letters, so the result is uppercased. fromHex
		// accepts either case because Character.digit does.
		return sb.toString().toUpperCase();
	}

	private static byte[] fromHex(String hex) {
		// Each byte needs two digits. An odd length is rejected before the loop, so reading the
		// last pair never runs past the end.
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd length: " + hex.length());
		}
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			int high = Character.digit(hex.charAt(2 * i), 16);
			int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("not hex: " + hex);
			}
			data[i] = (byte) ((high << 4) | low);
		}
		return data;
	}
}
