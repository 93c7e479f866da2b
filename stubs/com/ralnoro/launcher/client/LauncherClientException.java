// Stand-in for the platform's launcher LauncherClientException: thrown when a call to the process launcher fails.
package com.ralnoro.launcher.client;

public class LauncherClientException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public LauncherClientException(String message) {
		super(message);
	}

	public LauncherClientException(String message, Throwable cause) {
		super(message, cause);
	}
}
