/*
 * Encrypts and decrypts with DES under the key from getSecretKey, in two forms. The string form
 * carries ciphertext as Base64 text of UTF-8 bytes, and the stream form copies data in 2048-byte
 * chunks. Each call builds its own Cipher, so calls share no cipher state. decrypt(String)
 * reverses encrypt(String) because both use the same key and algorithm name.
 */
package com.rentedex.mobile.android.base.cryptography;

import com.rentedex.mobile.android.base.base64.BASE64Decoder;
import com.rentedex.mobile.android.base.base64.BASE64Encoder;
import com.rentedex.oainterface.common.OAInterfaceException;

import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密工具类 <br>
 * <p>
 * 主要实现: <li>加密 <li>解密 <br>
 */
public class SACryptographyUtils {

	//////////////////// 全局变量 ////////////////////

	private static SACryptographyUtils instance = null;

	private static final String C_sEncryptAlgorithm_DES = "DES";

	private static final BASE64Encoder encoder = new BASE64Encoder();
	private static final BASE64Decoder decoder = new BASE64Decoder();
	
	//////////////////// 自定义函数 ////////////////////

	private SACryptographyUtils() {

	} // end constructor

	/**
	 * Creates the instance on the first call and returns that same object on later calls; the
	 * class holds no per-instance state.
	 */
	public static SACryptographyUtils getInstance() {
		if (instance == null) {
			instance = new SACryptographyUtils();
		} // end if
		return instance;
	}

	// 8字节 DES 密钥（占位值）
	private static byte[] getSecretKey() {
		return new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 };
	}

	public String decrypt(String sDataMessage) throws OAInterfaceException {
		String sReturn = null;
		// Null input returns null without touching the cipher; a failure in Base64, decryption or
		// UTF-8 decoding is wrapped in OAInterfaceException with code -1.
		if (sDataMessage == null) {
			return sReturn;
		} // end if
		try {
			// Undoes the Base64 step of encrypt(String), turning the text back into raw cipher
			// bytes.
			byte[] sDataMessageByte = decoder.decode(sDataMessage.getBytes("UTF-8"));
			byte[] keySecretByte = SACryptographyUtils.getSecretKey();

			SecretKey desKey = new SecretKeySpec(keySecretByte, C_sEncryptAlgorithm_DES);

			Cipher cipher = Cipher.getInstance(C_sEncryptAlgorithm_DES);
			cipher.init(Cipher.DECRYPT_MODE, desKey);

			byte[] resultByte = cipher.doFinal(sDataMessageByte);

			sReturn = new String(resultByte, "UTF-8");

		} catch (Exception e) {
			throw new OAInterfaceException(-1, e);
		} // end try
		return sReturn;
	}

	public String encrypt(String sSourceMessage) throws OAInterfaceException {
		String sReturn = null;
		if (sSourceMessage == null) {
			return sReturn;
		} // end if
		try {
			byte[] sSourceMessageByte = sSourceMessage.getBytes("UTF-8");
			byte[] keySecretByte = SACryptographyUtils.getSecretKey();

			SecretKey desKey = new SecretKeySpec(keySecretByte, C_sEncryptAlgorithm_DES);
			Cipher cipher = Cipher.getInstance(C_sEncryptAlgorithm_DES);
			cipher.init(Cipher.ENCRYPT_MODE, desKey);

			byte[] cipherByte = cipher.doFinal(sSourceMessageByte);
			// Cipher bytes are not valid text, so they are Base64 encoded before becoming a
			// String.
			sReturn = new String(encoder.encode(cipherByte));

		} catch (Exception e) {
			e.printStackTrace();
		} // end try
		return sReturn;
	}

	public void encrypt(InputStream src, OutputStream out) throws OAInterfaceException {
		CipherInputStream cin = null;
		try {
			Cipher cipher = Cipher.getInstance(C_sEncryptAlgorithm_DES);
			byte[] keySecretByte = SACryptographyUtils.getSecretKey();
			SecretKey desKey = new SecretKeySpec(keySecretByte, C_sEncryptAlgorithm_DES);
			cipher.init(Cipher.ENCRYPT_MODE, desKey);

			// Bytes are encrypted as they are pulled from src, so out receives ciphertext; the
			// last block only appears once src reaches end of stream.
			cin = new CipherInputStream(src, cipher);

			byte[] buf = new byte[2048];
			int len = -1;
			while (true) {
				len = cin.read(buf);
				if (len == -1) {
					break;
				}
				out.write(buf, 0, len);
			} // end while
		} catch (Exception e) {
			throw new OAInterfaceException(-1, e);
		} finally {
			// Closing cin also closes src; out is left open for the caller.
			if (cin != null) {
				try {
					cin.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} // end try
	}

	public void decrypt(InputStream src, OutputStream out) throws OAInterfaceException {
		CipherOutputStream cos = null;
		try {
			Cipher cipher = Cipher.getInstance(C_sEncryptAlgorithm_DES);
			byte[] keySecretByte = SACryptographyUtils.getSecretKey();
			SecretKey desKey = new SecretKeySpec(keySecretByte, C_sEncryptAlgorithm_DES);
			cipher.init(Cipher.DECRYPT_MODE, desKey);

			// Here the cipher sits on the write side: plain reads come from src, and decrypted
			// bytes go to out.
			cos = new CipherOutputStream(out, cipher);

			byte[] buf = new byte[2048];
			int len = -1;
			while (true) {
				len = src.read(buf);
				if (len == -1) {
					break;
				}
				cos.write(buf, 0, len);
			} // end while
		} catch (Exception e) {
			throw new OAInterfaceException(-1, e);
		} finally {
			if (cos != null) {
				try {
					// Closing cos runs the final cipher step, which writes the last decrypted
					// block, and also closes out; an error here is raised as OAInterfaceException.
					cos.close();
				} catch (Exception e) {
					throw new OAInterfaceException(-1, e);
				}
			}
		} // end try
	}
}
