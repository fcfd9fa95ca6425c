package com.rentedex.mobile.android.model.common.updatedversion;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 更新地址的 AES 解密: AES/ECB/PKCS5Padding, 密钥为 raw/aes_key 中配置的字符串(UTF-8, 16 位),
 * 密文为十六进制文本.
 */
public class AES {

	/**
	 * 解密十六进制密文
	 * @param hexStr 十六进制密文(大小写均可)
	 * @param key 密钥
	 * @return 明文(UTF-8)
	 */
	public static String decryptHexStr2Str(String hexStr, String key) throws Exception {
		if (hexStr == null || key == null) {
			throw new IllegalArgumentException("密文或密钥为空");
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return new String(cipher.doFinal(hexToBytes(hexStr)), "UTF-8");
	}

	private static byte[] hexToBytes(String hex) {
		int len = hex.length() / 2;
		byte[] bytes = new byte[len];
		for (int i = 0; i < len; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
