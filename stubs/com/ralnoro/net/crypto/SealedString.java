// Stand-in for the platform's sealed string: keeps a secret (a password) in memory masked with a random pad, so it is not held as plain text.
package com.ralnoro.net.crypto;

import java.io.Serializable;
import java.security.SecureRandom;

public final class SealedString implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final SecureRandom RANDOM = new SecureRandom();

	private final char[] sealed;
	private final char[] pad;

	public SealedString(String value) {
		this(value == null ? new char[0] : value.toCharArray());
	}

	public SealedString(char[] value) {
		pad = new char[value.length];
		sealed = new char[value.length];
		for (int i = 0; i < value.length; i++) {
			pad[i] = (char) RANDOM.nextInt(Character.MAX_VALUE + 1);
			sealed[i] = (char) (value[i] ^ pad[i]);
		}
	}

	/**
	 * A fresh copy of the secret's characters; the caller should clear it after use.
	 */
	public char[] getCharacters() {
		char[] value = new char[sealed.length];
		for (int i = 0; i < sealed.length; i++) {
			value[i] = (char) (sealed[i] ^ pad[i]);
		}
		return value;
	}

	public String toString() {
		return "SealedString[" + sealed.length + " characters]";
	}
}
