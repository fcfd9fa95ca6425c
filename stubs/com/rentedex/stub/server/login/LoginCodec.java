/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.login;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Reverses what the app puts on the login name and password for servers from 5.6.0 on: the app
 * (model.common.utils.AndroidDesUtil) encrypts them with DES/CBC/PKCS5Padding, key and IV both
 * the UTF-8 bytes of "rentedex", and sends the Base64 text. Older servers, and a client that
 * does not know the server version yet, send them in clear; text that does not decrypt is taken
 * as it is.
 */
public class LoginCodec {

	private static final String C_sKey = "rentedex";

	public static String decode(String text) {
		if (text == null || text.length() == 0) {
			return text;
		}
		try {
			byte[] key = C_sKey.getBytes("UTF-8");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
					new IvParameterSpec(key));
			return new String(cipher.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}
}
