// Stand-in for Facebook Conceal's com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain,
// because Conceal ships only as an AAR whose native libconceal.so does not load on a host JVM.
// Keeps a random 128-bit AES key, Base64, in the app's SharedPreferences, made on first use.
package com.facebook.android.crypto.keychain;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.keychain.KeyChain;

import java.security.SecureRandom;

public class SharedPrefsBackedKeyChain implements KeyChain {

	private static final String PREFS_NAME = "crypto";
	private static final String CIPHER_KEY_PREF = "cipher_key";
	private static final int KEY_LENGTH = 16;

	private final SharedPreferences prefs;
	private byte[] cipherKey;

	public SharedPrefsBackedKeyChain(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Override
	public synchronized byte[] getCipherKey() throws KeyChainException {
		if (cipherKey == null) {
			try {
				String stored = prefs.getString(CIPHER_KEY_PREF, null);
				if (stored != null) {
					cipherKey = Base64.decode(stored, Base64.DEFAULT);
				} else {
					byte[] key = new byte[KEY_LENGTH];
					new SecureRandom().nextBytes(key);
					prefs.edit().putString(CIPHER_KEY_PREF, Base64.encodeToString(key, Base64.DEFAULT)).commit();
					cipherKey = key;
				}
			} catch (RuntimeException e) {
				throw new KeyChainException("Could not read the cipher key", e);
			}
		}
		return cipherKey;
	}
}
