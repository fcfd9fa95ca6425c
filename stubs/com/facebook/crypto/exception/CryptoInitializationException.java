// Stand-in for Facebook Conceal's com.facebook.crypto.exception.CryptoInitializationException,
// because Conceal ships only as an AAR whose native libconceal.so does not load on a host JVM.
package com.facebook.crypto.exception;

public class CryptoInitializationException extends Exception {

	public CryptoInitializationException(Throwable cause) {
		super(cause);
	}
}
