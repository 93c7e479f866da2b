/*
 * A checked exception with a message only and no cause.
 */
package com.ralnoro.workspace;

public class WsAppServerLibraryException extends Exception {

	private static final long serialVersionUID = 1L;

	public WsAppServerLibraryException(String message) {
		super(message);
	}
}
