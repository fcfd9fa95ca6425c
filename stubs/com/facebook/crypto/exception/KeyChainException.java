// Stand-in for Facebook Conceal's com.facebook.crypto.exception.KeyChainException,
// because Conceal ships only as an AAR whose native libconceal.so does not load on a host JVM.
package com.facebook.crypto.exception;

public class KeyChainException extends Exception {

	public KeyChainException(String message, Throwable cause) {
		super(message, cause);
	}
}
