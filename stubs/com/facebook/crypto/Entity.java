// Stand-in for Facebook Conceal's com.facebook.crypto.Entity,
// because Conceal ships only as an AAR whose native libconceal.so does not load on a host JVM.
package com.facebook.crypto;

import java.io.UnsupportedEncodingException;

/** Names what is encrypted; the name is bound to the ciphertext as associated data. */
public class Entity {

	private final String name;

	public Entity(String name) {
		this.name = name;
	}

	byte[] getBytes() {
		try {
			return name.getBytes("UTF-16");
		} catch (UnsupportedEncodingException e) {
			return name.getBytes();
		}
	}
}
