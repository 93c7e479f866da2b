/*
 * A checked exception with a message only and no cause.
 */
package com.ralnoro.workspace.mgmt.visuals;

public class ConnectionFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConnectionFailedException(String message) {
		super(message);
	}
}
