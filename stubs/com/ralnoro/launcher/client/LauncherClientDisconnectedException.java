// Stand-in for the platform's launcher LauncherClientDisconnectedException: thrown when the connection to the process launcher is lost or was never made.
package com.ralnoro.launcher.client;

public class LauncherClientDisconnectedException extends LauncherClientException {

	private static final long serialVersionUID = 1L;

	public LauncherClientDisconnectedException(String message) {
		super(message);
	}

	public LauncherClientDisconnectedException(String message, Throwable cause) {
		super(message, cause);
	}
}
