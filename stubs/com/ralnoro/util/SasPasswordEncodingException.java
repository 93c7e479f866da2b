// Stand-in for the platform's password-encoding error: raised when a password cannot be encoded or decoded.
package com.ralnoro.util;

public class SasPasswordEncodingException extends Exception {

	private static final long serialVersionUID = 1L;

	public SasPasswordEncodingException(String message) {
		super(message);
	}
}
