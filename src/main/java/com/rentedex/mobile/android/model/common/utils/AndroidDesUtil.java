/*
 * Encrypts and decrypts text with DES in CBC mode. encode turns UTF-8 text into ciphertext written
 * as unwrapped Base64, and decode undoes those same steps in reverse, so a string from encode
 * comes back unchanged through decode. Each call builds a new cipher through getCipher, so calls
 * share no cipher state.
 */
package com.rentedex.mobile.android.model.common.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 登录名和密码的DES加解密（5.6.0及以上的服务器）：DES/CBC/PKCS5Padding，
 * 密钥与向量均为KEY，结果为Base64文本（UTF-8）。
 */
public class AndroidDesUtil {

	private static final String KEY = "rentedex";
	private static final String ALGORITHM = "DES/CBC/PKCS5Padding";

	/**
	 * The same UTF-8 bytes of KEY serve as both the DES key and the CBC initialization vector.
	 * Changing KEY therefore changes both, and text encoded before the change can no longer be
	 * decoded.
	 */
	private static Cipher getCipher(int mode) throws Exception {
		byte[] key = KEY.getBytes("UTF-8");
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode, factory.generateSecret(new DESKeySpec(key)), new IvParameterSpec(key));
		return cipher;
	}

	public static String encode(String data) throws Exception {
		if (data == null) {
			return null;
		}
		byte[] bytes = getCipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes("UTF-8"));
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static String decode(String data) throws Exception {
		if (data == null) {
			return null;
		}
		// Malformed Base64 or ciphertext of the wrong length or padding makes Base64.decode or
		// doFinal throw, and the exception passes out to the caller.
		byte[] bytes = getCipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP));
		return new String(bytes, "UTF-8");
	}
}
