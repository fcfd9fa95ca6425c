// Stand-in for Facebook Conceal's com.facebook.crypto.keychain.KeyChain,
// because Conceal ships only as an AAR whose native libconceal.so does not load on a host JVM.
package com.facebook.crypto.keychain;

import com.facebook.crypto.exception.KeyChainException;

/** Supplies the AES key used by Crypto. */
public interface KeyChain {

	byte[] getCipherKey() throws KeyChainException;
}
