// Stand-in for Facebook Conceal's com.facebook.crypto.util.SystemNativeCryptoLibrary,
// because Conceal ships only as an AAR whose native libconceal.so does not load on a host JVM.
// Here the "native library" is the platform's javax.crypto AES/GCM, checked once.
package com.facebook.crypto.util;

import com.facebook.crypto.exception.CryptoInitializationException;

import javax.crypto.Cipher;

public class SystemNativeCryptoLibrary implements NativeCryptoLibrary {

	private boolean loaded;

	@Override
	public synchronized void ensureCryptoLoaded() throws CryptoInitializationException {
		if (loaded) {
			return;
		}
		try {
			Cipher.getInstance("AES/GCM/NoPadding");
			loaded = true;
		} catch (Exception e) {
			throw new CryptoInitializationException(e);
		}
	}
}
