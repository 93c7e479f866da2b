/*
 * A checked exception for WebDAV failures, with an optional underlying cause.
 */
package com.ralnoro.services.webdav;

public class DAVException extends Exception {

	private static final long serialVersionUID = 1L;

	public DAVException(String message) {
		super(message);
	}

	public DAVException(String message, Throwable cause) {
		super(message, cause);
	}
}
