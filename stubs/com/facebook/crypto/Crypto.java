// Stand-in for Facebook Conceal's com.facebook.crypto.Crypto,
// because Conceal ships only as an AAR whose native libconceal.so does not load on a host JVM.
// Real encryption with javax.crypto: AES-128/GCM, the key from the KeyChain, a random 12-byte IV
// written before the ciphertext (after a version and a cipher id byte, as Conceal lays it out),
// the entity name as associated data.
package com.facebook.crypto;

import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.keychain.KeyChain;
import com.facebook.crypto.util.NativeCryptoLibrary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

	private static final byte VERSION = 1;
	private static final byte CIPHER_ID = 1;
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	private final KeyChain keyChain;
	private final NativeCryptoLibrary nativeCryptoLibrary;
	private final SecureRandom random = new SecureRandom();

	public Crypto(KeyChain keyChain, NativeCryptoLibrary nativeCryptoLibrary) {
		this.keyChain = keyChain;
		this.nativeCryptoLibrary = nativeCryptoLibrary;
	}

	public boolean isAvailable() {
		try {
			nativeCryptoLibrary.ensureCryptoLoaded();
			return true;
		} catch (CryptoInitializationException e) {
			return false;
		}
	}

	private Cipher cipher(int mode, byte[] iv, Entity entity)
			throws KeyChainException, CryptoInitializationException {
		nativeCryptoLibrary.ensureCryptoLoaded();
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(mode, new SecretKeySpec(keyChain.getCipherKey(), "AES"), new GCMParameterSpec(TAG_BITS, iv));
			// Only the entity bytes are bound as associated data here, whereas Conceal also
			// authenticates the version and cipher id bytes, so data encrypted by the real library
			// fails the GCM tag check in this stub, and the reverse.
			cipher.updateAAD(entity.getBytes());
			return cipher;
		} catch (GeneralSecurityException e) {
			throw new CryptoInitializationException(e);
		}
	}

	public OutputStream getCipherOutputStream(OutputStream cipherStream, Entity entity)
			throws IOException, CryptoInitializationException, KeyChainException {
		// The IV comes from this class's own SecureRandom, whereas Conceal takes it from
		// KeyChain.getNewIV, which this stub's KeyChain does not declare.
		byte[] iv = new byte[IV_LENGTH];
		random.nextBytes(iv);
		Cipher cipher = cipher(Cipher.ENCRYPT_MODE, iv, entity);
		cipherStream.write(VERSION);
		cipherStream.write(CIPHER_ID);
		cipherStream.write(iv);
		return new CipherOutputStream(cipherStream, cipher);
	}

	public InputStream getCipherInputStream(InputStream cipherStream, Entity entity)
			throws IOException, CryptoInitializationException, KeyChainException {
		int version = cipherStream.read();
		int cipherId = cipherStream.read();
		if (version != VERSION || cipherId != CIPHER_ID) {
			throw new IOException("Unexpected crypto header");
		}
		byte[] iv = new byte[IV_LENGTH];
		int read = 0;
		while (read < IV_LENGTH) {
			int n = cipherStream.read(iv, read, IV_LENGTH - read);
			if (n < 0) {
				throw new IOException("Unexpected end of stream");
			}
			read += n;
		}
		return new CipherInputStream(cipherStream, cipher(Cipher.DECRYPT_MODE, iv, entity));
	}

	public byte[] encrypt(byte[] plainTextBytes, Entity entity)
			throws KeyChainException, CryptoInitializationException, IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		OutputStream cos = getCipherOutputStream(out, entity);
		cos.write(plainTextBytes);
		cos.close();
		return out.toByteArray();
	}

	public byte[] decrypt(byte[] cipherTextBytes, Entity entity)
			throws KeyChainException, CryptoInitializationException, IOException {
		InputStream in = getCipherInputStream(new ByteArrayInputStream(cipherTextBytes), entity);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
