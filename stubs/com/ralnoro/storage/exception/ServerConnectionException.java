// Stand-in for the platform's server connection error: a server could not be reached or signed in to.
package com.ralnoro.storage.exception;

public class ServerConnectionException extends java.lang.Exception {
	public ServerConnectionException() {
		super();
	}

	public ServerConnectionException(String message) {
		super(message);
	}

	public ServerConnectionException(Throwable cause) {
		super(cause);
	}

	public ServerConnectionException(Throwable cause, String message) {
		super(message, cause);
	}

	public ServerConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
