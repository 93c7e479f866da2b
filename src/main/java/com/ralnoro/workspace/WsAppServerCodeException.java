/*
 * A checked exception that carries a message and the cause it wraps.
 */
package com.ralnoro.workspace;

public class WsAppServerCodeException extends Exception {

	private static final long serialVersionUID = 1L;

	public WsAppServerCodeException(String message, Throwable cause) {
		super(message, cause);
	}
}
