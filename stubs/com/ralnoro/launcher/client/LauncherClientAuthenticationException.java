// Stand-in for the platform's launcher LauncherClientAuthenticationException: thrown when the process launcher refuses the user's credentials.
package com.ralnoro.launcher.client;

public class LauncherClientAuthenticationException extends LauncherClientException {

	private static final long serialVersionUID = 1L;

	public LauncherClientAuthenticationException(String message) {
		super(message);
	}

	public LauncherClientAuthenticationException(String message, Throwable cause) {
		super(message, cause);
	}
}
