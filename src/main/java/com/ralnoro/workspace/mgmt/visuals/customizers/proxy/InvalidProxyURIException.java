/*
 * A checked exception that carries only a message and no cause.
 */
package com.ralnoro.workspace.mgmt.visuals.customizers.proxy;

public class InvalidProxyURIException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidProxyURIException(String message) {
		super(message);
	}
}
