// Stand-in for Facebook Conceal's com.facebook.crypto.util.NativeCryptoLibrary,
// because Conceal ships only as an AAR whose native libconceal.so does not load on a host JVM.
package com.facebook.crypto.util;

import com.facebook.crypto.exception.CryptoInitializationException;

public interface NativeCryptoLibrary {

	void ensureCryptoLoaded() throws CryptoInitializationException;
}
