/*
 * A checked exception that carries a message and the cause it wraps.
 */
package com.ralnoro.workspace;

public class WsAppServerFailException extends Exception {

	private static final long serialVersionUID = 1L;

	public WsAppServerFailException(String message, Throwable cause) {
		super(message, cause);
	}
}
